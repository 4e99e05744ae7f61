/*
 * Builds a bottom share dialog, sends the chosen target to ShareUtils and reports results back
 * through resultShareDialog. The constructor that is used fixes isRedPacket, which decides whether
 * share builds the red-packet address from three ids or the group address from Defaultcontent's
 * static fields. Every button dismisses the dialog first. Only the two share buttons start a
 * share, and the save button only reports "save". Share outcomes come back later through
 * shareResult, so the callback should be set before the user picks a target.
 */
package com.app.lxx.friendtoo.utils.ShareManage;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 底部分享弹框（layout_dialog_share）。两种用法：
 * 社群分享 ShareDialog(activity, groupId)：分享 Defaultcontent 中的社群内容；
 * 红包分享 ShareDialog(activity, userId, orderId, redPacketId)：分享红包页。
 * resultTv 交出要提示的文字；resultClick 交出 "save"（保存海报），或分享到微信成功后的 "WeChat"。
 */
public class ShareDialog {

    /**
     * The three %s slots are filled in order with userId, orderId and redPacketId.
     */
    private static final String RED_PACKET_URL = "http://www.app-server.example/index/share/redpacket?user_id=%s&order_id=%s&redpacket_id=%s";

    private final Activity activity;
    private final UtilsManage utilsManage;
    private final ShareUtils shareUtils;
    /**
     * Set only by the group constructor; in group mode the red-packet fields stay null, and in
     * red-packet mode this one does.
     */
    private String groupId;
    private String userId, orderId, redPacketId;
    private final boolean isRedPacket;
    /**
     * Optional; while it is null, share results and the save click are dropped.
     */
    private resultShareDialog resultShareDialog;

    public ShareDialog(Activity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
        this.isRedPacket = false;
        this.utilsManage = new UtilsManage(activity);
        // shareResult is a field initializer, so it is already assigned when it is passed here.
        this.shareUtils = new ShareUtils(shareResult);
    }

    public ShareDialog(Activity activity, String userId, String orderId, String redPacketId) {
        this.activity = activity;
        this.userId = userId;
        this.orderId = orderId;
        this.redPacketId = redPacketId;
        this.isRedPacket = true;
        this.utilsManage = new UtilsManage(activity);
        this.shareUtils = new ShareUtils(shareResult);
    }

    public interface resultShareDialog {
        void resultTv(String msg);

        void resultClick(String key);
    }

    public void setResultShareDialog(resultShareDialog resultShareDialog) {
        this.resultShareDialog = resultShareDialog;
    }

    /**
     * Inflates a new view on each call; how the dialog appears is left to UtilsManage.dialog, and
     * the returned Dialog is used only to dismiss.
     */
    public void showdialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_share, null);
        final Dialog dialog = utilsManage.dialog(activity, view, Gravity.BOTTOM, false);
        view.findViewById(R.id.share_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_wetch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        view.findViewById(R.id.share_wetch_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        // This target only closes the dialog and starts no share.
        view.findViewById(R.id.share_youzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resultShareDialog != null) {
                    resultShareDialog.resultClick("save");
                }
            }
        });
    }

    /**
     * The group branch passes Defaultcontent.imageurl and the red-packet branch passes ""; an
     * empty value makes ShareUtils use icon_null_hd as the thumbnail.
     */
    private void share(SHARE_MEDIA platform) {
        if (isRedPacket) {
            shareUtils.shareWeb(activity, String.format(RED_PACKET_URL, userId, orderId, redPacketId),
                    "送你一个蓄力红包", "好友下单得红包，快来看看吧！", "", R.drawable.icon_null_hd, platform);
        } else {
            // Adds groupId as the qun_id query parameter with "?", so url_group must not already
            // carry a query string.
            shareUtils.shareWeb(activity, Defaultcontent.url_group + "?qun_id=" + groupId, Defaultcontent.title_group,
                    Defaultcontent.text_group, Defaultcontent.imageurl, R.drawable.icon_null_hd, platform);
        }
    }

    /**
     * Both share buttons pass WeChat platforms, so a success from either one reports the key
     * "WeChat".
     */
    private final ShareUtils.resultShareUtils shareResult = new ShareUtils.resultShareUtils() {
        @Override
        public void resultShare(String s) {
            if (resultShareDialog == null) {
                return;
            }
            // Each result text, including failure and cancel, goes to resultTv before the success
            // check.
            resultShareDialog.resultTv(s);
            if (ShareUtils.SHARE_SUCCESS.equals(s)) {
                resultShareDialog.resultClick("WeChat");
            }
        }
    };
}
