package com.app.lxx.friendtoo.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows a rich-text fragment from the server in a WebView.
 */
public class WebLoadText {

    /**
     * Images are stretched to the page width (HtmlUtils.getNewContent) and the result is put into
     * the OverallManage.html_url template. A null html shows an empty page.
     */
    public static void initWebView(WebView webView, String html) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        String content = String.format(OverallManage.html_url, HtmlUtils.getNewContent(html == null ? "" : html));
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
