/*
 * A WebView with fixed settings: overlay scrollbars, file access, UTF-8 default text encoding,
 * JavaScript on and zoom off, plus plugins off on OS version 8 and above. setNotSupportZoom also
 * turns off the wide viewport and the built-in zoom controls.
 */
package com.iflytek.news.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.common.enviroment.Environment;

/**
 * 简单的WebView.
 */
public class SimpleWebView extends WebView {

    /**
     * Instantiates a new simple web view.
     * @param context the context
     */
    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new simple web view.
     * @param context the context
     * @param attrs the attrs
     */
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = this.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // setPluginState is only called from OS version 8 upward.
        if (Environment.getInstance().getOSVersionCode() >= 8) {
            webSettings.setPluginState(WebSettings.PluginState.OFF);
        }
    }

    public void setNotSupportZoom() {
        WebSettings webViewSettings = SimpleWebView.this.getSettings();
        // Checks the settings for null before turning off wide viewport, zoom and built-in zoom
        // controls.
        if (null != webViewSettings) {
            webViewSettings.setUseWideViewPort(false);
            webViewSettings.setSupportZoom(false);
            webViewSettings.setBuiltInZoomControls(false);
        }
    }

}
