/*
 * Hosts an HTML editing page in a WebView and turns the page's link navigations into activity
 * results. Setup starts in initlayoutview, which loads the page only when coarse location, fine
 * location and external-storage write are all granted; otherwise it asks for them, and
 * onRequestPermissionsResult repeats the setup if request 100 is fully granted. The WebViewClient
 * reads each http or www link. A last path segment containing "goBack" closes the screen, and a
 * segment like "id:42" returns "42" under the H5Id key with result code 27. File inputs on the
 * page open a system image picker, and onActivityResult hands the chosen URI back through
 * whichever upload callback is waiting.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.paymanage.PayUtils;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.ShareManage.ShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class EditHtmlActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Request code for the image picker; onActivityResult uses it to send the result to the
     * WebView upload callbacks instead of PictureSelect.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Waiting single-URI callback from the legacy openFileChooser hooks; it is cleared after it
     * receives a value, so each callback is answered once.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Waiting multi-URI callback from onShowFileChooser; when set, onActivityResult uses it before
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    WebView webview;
    private PayUtils payUtils;
    /**
     * Page address built in initWbeView; request 10086 later reuses it as the prefix when it
     * reloads the page with a decode parameter.
     */
    String Url;
    private PictureSelect selectPhotoUtils;
    private String picPath;
    private String path;
    private String title;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    private static final int REQUEST_CODE_CAMERA = 10001;//相机的请求码

    @SuppressLint("NewApi")
    @Override
    protected void initlayoutview() {
        // All three permissions must be granted together; a single denial takes the request path
        // and leaves the WebView unconfigured until onRequestPermissionsResult succeeds.
        int PermissionCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int PermissionLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int WRITEPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionCoarseLocation == PackageManager.PERMISSION_GRANTED && PermissionLocation == PackageManager.PERMISSION_GRANTED && WRITEPermission == PackageManager.PERMISSION_GRANTED) {

            // 获得权限
            initWbeView();
            // The loading dialog opened here is closed by onPageFinished in the WebViewClient.
            LoadDialog.show(context);

        } else {
            Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u6743\u9650,\u8bf7\u624b\u52a8\u5f00\u542f\u5b9a\u4f4d\u6743\u9650", Toast.LENGTH_SHORT).show();
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //动态请求权限
            ActivityCompat.requestPermissions(this, permissions, 100);
        }

        new ShareUtils(new ShareUtils.resultShareUtils() {
            @Override
            public void resultShare(String data) {

            }
        });
    }

    /**
     * Shows a toast when called; page script can reach it only if the object registered under
     * "android" in initWbeView is this activity.
     */
    @JavascriptInterface
    public void callAndroid() {
        Toast.makeText(context, "Js\u8c03Android", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void initWbeView() {
        webview = (WebView) findViewById(R.id.web_wv);
        WebSettings webSettings = webview.getSettings();
        //界面自适应屏幕
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //禁止file URL中的js访问其他file URL
        webSettings.setAllowFileAccessFromFileURLs(false);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //开启数据库
        webSettings.setDatabaseEnabled(true);
        // 启用本地 DOM 存储 API
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        // The bridge is registered only from API 17 on, where script can call only methods marked
        // @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.addJavascriptInterface(context, "android");
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs when each page finishes loading, closing the dialog shown with initWbeView.
                LoadDialog.dismiss(context);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any certificate error cancels the load instead of continuing it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that start with http, https or www are inspected; all other schemes
                // fall through to the final return with no action.
                if (url.indexOf("http") == 0 || url.indexOf("https") == 0 || url.indexOf("www") == 0) {

                    //判断结尾 关闭页面

                    try {
                        // Decoding comes before splitting, so an encoded colon becomes a real one:
                        // ".../save/id%3A42" decodes to ".../save/id:42", and its last segment is
                        // "id:42".
                        String str = URLDecoder.decode(url, "UTF-8");
                        String[] sp = str.toString().split("/");
                        String end_str = sp[sp.length - 1];
                        Logger.e("data", end_str + "\n" + str);
                        // "goBack" is searched in the last segment only, but "back" is searched in
                        // the whole decoded URL, so any link containing that word closes the page.
                        if (end_str.contains("goBack") || str.contains("back")) {
                            EditHtmlActivity.this.finish();
                        } else if (end_str.contains("id")) {
                            if (end_str.contains(":")) {

                                // Only the text between the first and second colon is returned:
                                // "id:42:x" yields "42".
                                String[] spl = end_str.split(":");
                                String s = spl[1];
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("H5Id", s + "");
                                intent.putExtras(bundle);
                                // The caller receives result code 27 with the H5Id extra; a
                                // segment that contains "id" but no colon only shows a toast and
                                // keeps the page open.
                                setResult(27, intent);
                                EditHtmlActivity.this.finish();
                            } else {
                                showToast("\u4e0a\u4f20\u5931\u8d25");
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Returning true for every URL stops the WebView from loading any link itself;
                // navigation happens only through the branches above.
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                int PermissionCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                int PermissionCoarseLocation1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                int PermissionCoarseLocation2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                // Grants geolocation to every origin that asks, without keeping the decision
                // (third argument false).
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            // Not overrides: older WebView versions look these file-chooser methods up by name.
            // All three store the single-URI callback and end in openImageChooserActivity.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openFileChooser(uploadMsg, "");

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String str) {
                uploadMessage = uploadMsg;
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to calling this callback later; onActivityResultAboveL
                // calls it even when the result is null after a cancel.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }


        });


        // Without a contentID extra the editor opens blank; otherwise the id is added as a query
        // parameter.
        String id = getIntent().getStringExtra("contentID");
        if (TextUtils.isEmpty(id)) {
            Url = "http://ms.app.example/h5/fwb/index.html";
        } else {
            Url = "http://ms.app.example/h5/fwb/index.html?id=" + id;
        }
        Log.e("map", Url);

        webview.loadUrl(Url);
        selectPhotoUtils = new PictureSelect(this);
    }

    private void openImageChooserActivity() {
        // Limits the picker to openable image content; its result returns under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Leaves early when no callback is waiting, for example when one has already been
            // answered.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null, which is still delivered so the
            // page's file input is released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // Other request codes go to PictureSelect only when data came back; a result with a
            // null intent is ignored.
            if (intent != null) {

                selectPhotoUtils.onActivityResult(requestCode, intent);

                // Request 10086 reloads the stored page address with the returned decode extra
                // added as a further query parameter.
                if (requestCode == 10086) {
                    //解码值
                    String decode = intent.getExtras().getString("decode");
                    String str = Url + "&decode=" + decode;
                    Log.e("url", str);
                    webview.loadUrl(str);
                }


            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null after a cancel or when no data is returned, which tells the WebView that
        // nothing was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-select results arrive as ClipData, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null getDataString replaces any ClipData list, so only that single URI is
                // delivered.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * 权限结果返回
     *
     * @param requestCode  返回码
     * @param permissions  权限
     * @param grantResults 获取权限返回值
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty result array, as after a cancelled request, counts as denied, so the
                // WebView is not set up.
                boolean granted = grantResults.length > 0;
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) granted = false;
                }
                if (granted) {
                    initWbeView();
                    LoadDialog.show(context);
                }
                break;
            case REQUEST_CODE_ASK_CALL_PHONE:
                int grantResult = grantResults[0];
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //申请访问电话权限的请求码
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;


    @Override
    public void requestCurrencyView(int requesCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requesCode) {

    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "\u7f16\u8f91";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_only_webview;
    }

}
