/*
 * Hosts a WebView that loads the URL passed in the "Content" extra and turns certain page links
 * into native screens. The page is built only once coarse location, fine location and storage
 * permission are all granted at start, or once fine location is granted in the permission
 * callback. A loading dialog is shown when the page starts and dismissed when it finishes.
 * shouldOverrideUrlLoading decodes each http, https or www link and looks at its last path segment
 * to close the screen, open the main, search or map screen, or load the link in place. A result
 * with request code 10086 reloads the page with a decode parameter added.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.base.utils.paymanage.PayUtils;
import com.app.lxx.friendtoo.utils.MapUtils;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.ShareManage.ShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyWebViewActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int REQUEST_CODE_CAMERA = 10001;
    /**
     * Stays null until initWbeView runs; the permission callback uses that null check to avoid
     * building the page twice.
     */
    WebView webview;
    private String path;
    private String picPath;
    /**
     * These hold the callbacks handed over by the file chooser methods of the chrome client.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;//安卓5.0以下获取的返回结果
    /**
     * Kept after loading so a scan result can build its reload URL from it.
     */
    String Url;
    private String title;
    private PayUtils payUtils;
    /**
     * Created at the end of initWbeView, and every activity result is passed to it.
     */
    private PictureSelect selectPhotoUtils;//图片选择

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }


    @SuppressLint("NewApi")
    @Override
    protected void initlayoutview() {

        // All three permissions must already be granted for the page to load here; otherwise they
        // are requested with code 100.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//高版本需要显示执行权限

            initWbeView();

            // This dialog stays up until onPageFinished dismisses it.
            LoadDialog.show(MyWebViewActivity.this.context);

        } else {
            //没有权限
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

        new ShareUtils(new ShareUtils.resultShareUtils() {
            @Override
            public void resultShare(String status) {

            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The retry checks only fine location, e.g. granting location but denying storage still
        // loads the page.
        if (requestCode == 100 && webview == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initWbeView();
            LoadDialog.show(MyWebViewActivity.this.context);
        }
    }

    @Override
    protected String settitle() {
        // The "Title" extra is stored in the title field as well as returned.
        title = getIntent().getStringExtra("Title");
        return title;
    }

    /**
     * 供网页中的Js调用
     */
    @JavascriptInterface
    public void callAndroid() {
        Toast.makeText(context, "Js调Android", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void initWbeView() {

        webview = (WebView) findViewById(R.id.web_wv);
        WebSettings settings = webview.getSettings();
        //调整到合适的尺寸
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // File URLs cannot read other file URLs, while file access in general stays on.
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

//-------------------------定位----------------------------
        settings.setDomStorageEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", 0).getPath());
        //启用地理定位
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);

//-------------------------定位----------------------------

        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码
        //绑定js调用的java代码,参一是对象,参二是给该对象起的别名
        //页面中使用别名调用其中的java方法
        webview.addJavascriptInterface(context, "android");

        // From API 21, compatibility mode lets a secure page load some insecure sub-resources such
        // as images.
        if (Build.VERSION.SDK_INT >= 21) {
            //设置是否http和https混合加载图片资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog shown when the page was built.
                LoadDialog.dismiss(MyWebViewActivity.this.context);
            }

            // 证书错误时停止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon any page whose certificate fails.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links matching none of these prefixes also return true below, so the WebView
                // neither loads them nor hands them anywhere else.
                if (url.indexOf("http") == 0 || url.indexOf("https") == 0 || url.indexOf("www") == 0) {
                    // 重新指定编码格式重新解析url
                    String URLDecode;
                    try {
                        // Decoding lets percent-encoded names match the keyword checks.
                        URLDecode = URLDecoder.decode(url, "UTF-8");


                        String[] split = URLDecode.split("/");
                        String data = split[split.length - 1];


                        Logger.e("data", data + "\n" + URLDecode);

                        // "goBack" is tested on the whole decoded URL and first, so it wins over
                        // every segment rule.
                        if (URLDecode.contains("goBack")) {
                            MyWebViewActivity.this.finish();
                        } else if (data.contains("lijishiyong")) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (data.equals("search")) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), SearchActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "search");
                            intent.putExtra(UtilsManage.intentName, bundle);
                            startActivity(intent);
                            finish();
                        }else if(data.contains("map")||data.contains("address")){
                            // Only the last segment is handed to the map helper, not the full URL.
                            MapUtils.openTencentMap(context,data);
                            Log.e("map",data);
                        } else {
                            // The original, undecoded URL is loaded in the same WebView.
                            view.loadUrl(url);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return true;
            }


        });

        webview.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            /**
             * 指定定位权限
             * @param s 请求获取资源的源URL
             * @param callback 回调接口,用于通知是否允许定位
             *
             *                 使用callback:
             *                 void invoke (String origin, boolean allow, boolean retain)
             *                 origin字符获取地理位置信息的网路数据的来源
             *                 allow是否允许定位
             */
            @SuppressLint("NewApi")
            @Override
            public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        ) {

                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                }

                //询问用户是否允许该来源定位
                new AlertDialog.Builder(MyWebViewActivity.this)
                        .setMessage(s + " 请求获取您的位置")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument false means the answer is not remembered, so
                                // the page is asked again next time.
                                callback.invoke(s, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(s, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }

            // -3.0--版本
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These overloads are not overrides; they match the chooser methods that older
                // WebView versions look up by name, and each stores the single-file callback.
                uploadMessage = valueCallback;
                openFileChooser(valueCallback, "");
            }

            //3.0--4.1版本
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            //4.1-5.0版本
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                        String capture) {
                uploadMessage = uploadFile;
                openFileChooser(uploadFile, acceptType);
            }

            //5.0以上版本
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer through
                // filePathCallback.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

        });

        //打开指定Url,将接收到的启动该类的intent中携带的指定url取出,并显示在页面上
        Intent intent = getIntent();
        // The start URL comes from the "Content" extra of the launching intent.
        Url = intent.getStringExtra("Content");

        Log.e("map",Url);
        webview.loadUrl(Url);

        selectPhotoUtils = new PictureSelect(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result goes to the picture selector first, before the null-intent check.
        selectPhotoUtils.onActivityResult(requestCode,intent);
        if (intent != null) {
            switch (requestCode) {
                // 扫描结果回调
                case 10086:
                    Bundle bundle = intent.getExtras();
                       String vvv = bundle.getString("decode");
                    String v =Url+"&decode="+vvv;
                    Log.e("url",v);
                    webview.loadUrl(v);
                    break;

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void openImageChooserActivity() {
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {//请求接口成功

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_only_webview;
    }

}
