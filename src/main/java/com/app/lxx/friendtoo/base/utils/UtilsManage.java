/*
 * Gathers small helpers that don't depend on each other: navigation, dialogs, list layout,
 * keyboard and input checks, pull-to-refresh, a picker, images and the app version. The Context
 * given to the constructor is used only by startIntentAc and saveBitmap; the other instance
 * methods take their own Context or Activity, and the version readers are static.
 */
package com.app.lxx.friendtoo.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lxx.friendtoo.R;
import com.bigkoo.pickerview.OptionsPickerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 常用工具：跳转、弹框、列表布局、键盘等
 */
public class UtilsManage {
    /**
     * startIntentAc 放 Bundle 的 key，目标界面用 getBundleExtra(UtilsManage.intentName) 取
     */
    public static final String intentName = "intentName";
    private Context context;

    public UtilsManage(Context context) {
        this.context = context;
    }

    /**
     * 跳转界面
     *
     * @param bundle 可为 null
     */
    public void startIntentAc(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            // The whole Bundle goes in as a single extra under intentName, not merged into the
            // Intent's own extras.
            intent.putExtra(intentName, bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 创建并显示一个和屏幕一样宽的弹框
     */
    public Dialog dialog(Activity activity, View view, int gravity, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(activity, R.style.custom_dialog_gn);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Gravity decides where the dialog sits, for example Gravity.BOTTOM for a sheet at the
        // foot of the screen.
        dialog.getWindow().setGravity(gravity);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is the display width in pixels; only the width is changed, the height keeps the
        // window's own value.
        p.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * @param canScroll false 时列表自己不滚动（放在可滚动的页面里）
     */
    public LinearLayoutManager linearLayoutManager(Context context, int orientation, final boolean canScroll) {
        return new LinearLayoutManager(context, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                // Both overrides AND the flag with the parent's answer, so a vertical list with
                // canScroll true still won't scroll sideways.
                return canScroll && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return canScroll && super.canScrollHorizontally();
            }
        };
    }

    /**
     * @param canScroll false 时列表自己不滚动（放在可滚动的页面里）
     */
    public GridLayoutManager gridLayoutManager(Context context, int spanCount, final boolean canScroll) {
        // Same scroll switch as linearLayoutManager, on a vertical grid of spanCount columns.
        return new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return canScroll && super.canScrollHorizontally();
            }
        };
    }

    /**
     * 关闭软键盘
     *
     * @param view 当前有焦点的View，可为 null
     */
    public void closeKeyBoardMethod(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @return 有任何一个值为空时返回 true
     */
    public boolean isNull(Map<String, String> map) {
        // Stops at the first null or empty value; an empty map gives false, and a null map throws.
        for (String value : map.values()) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下拉刷新的样式和监听
     */
    public void setSwipeRefreshLayoutStyls(SwipeRefreshLayout swipeRefreshLayout, final SwipeRefreshListener listener) {
        swipeRefreshLayout.setColorSchemeResources(R.color.appTheme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.SwipeRefresh();
            }
        });
    }

    /**
     * 所有内容都不为空时按钮才可点击
     *
     * @param changeBackground true 时同时切换按钮背景
     */
    public void btnIsClick(List<String> values, TextView button, boolean changeBackground) {
        // An empty list leaves the button enabled.
        boolean enabled = true;
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                enabled = false;
                break;
            }
        }
        button.setEnabled(enabled);
        if (changeBackground) {
            // The background is a color resource: appTheme when enabled, fw_btn_disabled
            // otherwise.
            button.setBackgroundResource(enabled ? R.color.appTheme : R.color.fw_btn_disabled);
        }
    }

    /**
     * 底部单列滚轮选择，确定后把选中的文字写入 textView
     */
    public void showWheelViewDialog(Activity activity, final TextView textView, String title, final List<String> items) {
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index in items of the chosen row; the second and third columns
                // are unused because setPicker gets null for them.
                textView.setText(items.get(options1));
            }
        }).setTitleText(title).build();
        picker.setPicker(items, null, null);
        picker.show();
    }

    /**
     * 保存图片到相册，结果文字交给回调
     */
    public void saveBitmap(saveBitmapResult result, Bitmap bitmap, String name) {
        // Stays null if insertImage fails or throws, which leads to the failure text.
        String uri = null;
        try {
            // The current time in milliseconds is appended to the title, so saves under one name
            // get distinct titles.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    name + System.currentTimeMillis(), null);
        } catch (Exception e) {
            Logger.e("saveBitmap", e.getLocalizedMessage());
        }
        result.bitmapResult(uri != null ? "已保存到相册" : "保存失败");
    }

    /**
     * 下载网络图片（耗时，在子线程调用）
     *
     * @return 失败时返回 null
     */
    public Bitmap GetImageInputStream(String imageUrl) {
        // Must run off the main thread; there Android throws NetworkOnMainThreadException, which
        // the catch turns into null.
        try {
            // Names and addresses in the query go out percent-encoded (UTF-8), as a browser sends them.
            StringBuilder url = new StringBuilder();
            // Steps by code point, not char, so a character outside the BMP, a surrogate pair, is
            // encoded as one unit.
            for (int i = 0; i < imageUrl.length(); i = imageUrl.offsetByCodePoints(i, 1)) {
                int cp = imageUrl.codePointAt(i);
                // Code points above space and below 127 pass through, so ':', '/', '?', '&' and
                // existing '%' escapes keep their meaning; all others are UTF-8 percent-encoded.
                // URLEncoder writes a space as '+', which becomes '%20'. For example '张' becomes
                // %E5%BC%A0.
                url.append(cp > ' ' && cp < 127 ? String.valueOf((char) cp)
                        : URLEncoder.encode(new String(Character.toChars(cp)), "UTF-8").replace("+", "%20"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Six seconds each for connecting and for reading; a timeout throws and gives null.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            InputStream inputStream = connection.getInputStream();
            // decodeStream gives null for data it can't decode, so null can also mean the reply
            // was not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("GetImageInputStream", e.getLocalizedMessage());
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty name rather than null.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0.
            return 0;
        }
    }

    public interface SwipeRefreshListener {
        void SwipeRefresh();
    }

    /**
     * Receives the text shown to the user, not the saved image's uri.
     */
    public interface saveBitmapResult {
        void bitmapResult(String result);
    }
}
