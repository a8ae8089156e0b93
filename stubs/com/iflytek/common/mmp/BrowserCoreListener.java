// Stand-in for the maker's common library interface of the same name, written for this project:
// the events BrowserCore hands on from its WebViewClient, WebChromeClient and DownloadListener.
package com.iflytek.common.mmp;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface BrowserCoreListener {
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

    void onLoadResource(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);

    void onReceivedTitle(WebView view, String title);

    /** The SSL error is cancelled after this returns. */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
