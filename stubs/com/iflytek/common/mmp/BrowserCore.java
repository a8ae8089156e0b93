// Stand-in for the maker's common library class of the same name, written for this project:
// a WebView that hands its client, chrome-client and download events to a BrowserCoreListener.
package com.iflytek.common.mmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserCore extends WebView {
    private BrowserCoreListener mListener;

    public BrowserCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new CoreClient());
        setWebChromeClient(new CoreChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                if (null != mListener) {
                    mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    /** A null listener leaves every event to the WebView's defaults. */
    public void setBrowserCoreListener(BrowserCoreListener listener) {
        mListener = listener;
    }

    private class CoreClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return null != mListener && mListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (null != mListener) {
                mListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != mListener) {
                mListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (null != mListener) {
                mListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (null != mListener) {
                mListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (null != mListener) {
                mListener.onReceivedSslError(view, handler, error);
            }
            handler.cancel();
        }
    }

    private class CoreChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (null != mListener) {
                mListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (null != mListener) {
                mListener.onReceivedTitle(view, title);
            }
        }
    }
}
