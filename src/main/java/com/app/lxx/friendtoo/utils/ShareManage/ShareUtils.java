/*
 * Wraps one Umeng ShareAction for a web page. shareWeb builds a UMWeb with title, description and
 * thumbnail and sends it to one platform. One listener maps the SDK's result callbacks to three
 * fixed strings and passes them to the callback given at construction. Every share started by the
 * same object uses that listener, so a result carries no sign of which share it belongs to.
 */
package com.app.lxx.friendtoo.utils.ShareManage;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接（友盟分享）。结果以文字交给 resultShareUtils：
 * SHARE_SUCCESS / SHARE_FAILED / SHARE_CANCEL。
 */
public class ShareUtils {

    /**
     * ShareDialog compares results against this with equals, so these literals act as result
     * codes.
     */
    public static final String SHARE_SUCCESS = "分享成功";
    public static final String SHARE_FAILED = "分享失败";
    public static final String SHARE_CANCEL = "分享取消";

    /**
     * May be null; result then drops every outcome.
     */
    private final resultShareUtils resultShareUtils;

    public ShareUtils(resultShareUtils resultShareUtils) {
        this.resultShareUtils = resultShareUtils;
    }

    public interface resultShareUtils {
        void resultShare(String s);
    }

    /**
     * 分享网页：imageUrl 为空时用 defaultImageRes 作缩略图
     */
    public void shareWeb(Activity activity, String url, String title, String text, String imageUrl,
                         int defaultImageRes, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // TextUtils.isEmpty treats null and "" alike, and both fall back to the drawable resource.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, defaultImageRes));
        } else {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * onStart reports nothing; callers see only success, error (the Throwable is dropped) or
     * cancel.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            result(SHARE_SUCCESS);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            result(SHARE_FAILED);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            result(SHARE_CANCEL);
        }
    };

    private void result(String s) {
        if (resultShareUtils != null) {
            resultShareUtils.resultShare(s);
        }
    }
}
