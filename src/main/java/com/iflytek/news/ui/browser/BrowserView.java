/*
 * Hosts a BrowserWebView and a hidden load-failure view in one frame, and turns the web core's
 * events into visibility changes, progress-bar updates and calls on an optional
 * IBrowserViewCallBack. Pages are loaded through loadUrl. Each later navigation reaches
 * shouldOverrideUrlLoading, which sends non-web schemes to other apps, marks likely redirects
 * using hit-test data and the touch flag, and lets the callback claim the URL before loading it in
 * place. Page start, progress and finish drive the shared VitualWebViewProgressHelper. Load and
 * SSL errors swap in the failure view, and a click on that view shows the page again and reloads
 * it. setProgressView must be called before any load, because the show and hide paths use the
 * progress view without a null check.
 */
package com.iflytek.news.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.mmp.BrowserCoreListener;
import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.news.ui.common.XProgressView;
import com.iflytek.newsclient.R;

import java.lang.reflect.Field;

/**
 * 新闻Browser
 */
public class BrowserView extends FrameLayout {
    private static final String TAG = "BrowserView";
    /**
     * Set in initView and nulled by destroy; tryGoBack, canGoBack and loadUrl check it for null,
     * so they do nothing after destroy.
     */
    private BrowserWebView mWebView;
    /**
     * Stays GONE until a load or SSL error shows it in place of the web view.
     */
    private View mExceptionView;
    private IBrowserViewCallBack mCallBack;
    private VitualWebViewProgressHelper mViewProgressHelper;
    private XProgressView mProgressView;
    private TextView mLoadErrorTip;
    /**
     * Set by any touch on the web view and cleared by every shouldOverrideUrlLoading call, so it
     * means a touch happened since the previous navigation.
     */
    protected boolean mHasTouch;
    /**
     * Minimum gap in milliseconds between two clicks that mBtnClickListener accepts.
     */
    private static final long CLICK_WAIT_TIME = 500;

    /**
     * Instantiates a new browser view.
     * @param context the context
     */
    public BrowserView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new browser view.
     * @param context the context
     * @param attrs the attrs
     */
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Runs after initView, so this resource background replaces the white one set there.
        setBackgroundResource(R.color.news_activity_bg_color);
        // Created after initView, so the helper is always non-null by the time setProgressView or
        // any web event can use it.
        mViewProgressHelper = new VitualWebViewProgressHelper();
    }

    /**
     * 初始化.
     * @param context the context
     */
    private void initView(final Context context) {
        this.setBackgroundColor(Color.WHITE);
        // init web view
        mWebView = (BrowserWebView) LayoutInflater.from(context).inflate(R.layout.news_webview_layout, null);
        FrameLayout.LayoutParams paramWeb = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Added first, so the failure view added later sits above it in the frame.
        this.addView(mWebView, paramWeb);
        // initialize
        this.setWebview(context);
        // init error view
        mExceptionView = LayoutInflater.from(context).inflate(R.layout.news_load_fail_layout, null);
        FrameLayout.LayoutParams paramExceptionView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        paramExceptionView.gravity = Gravity.CENTER;
        // Keeps the centred failure view 40dp clear of the bottom, converted to pixels for this
        // screen.
        paramExceptionView.bottomMargin = UIUtil.dip2px(context, 40);
        this.addView(mExceptionView, paramExceptionView);
        // set click event
        mExceptionView.setVisibility(View.GONE);
        mLoadErrorTip = (TextView) mExceptionView.findViewById(R.id.news_text_view_news_load_fail_tip);
        mLoadErrorTip.setVisibility(View.VISIBLE);
        mLoadErrorTip.setText("网页加载失败，点击重试");
        // Shows the web view again before reloading, so the reload's progress and any new error
        // are visible.
        mExceptionView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showWebview();
                mWebView.reload();
            }
        });
    }

    /**
     * Sets the event call back.
     * @param callBack the new event call back
     */
    public void setEventCallBack(IBrowserViewCallBack callBack) {
        // May be null; every use of mCallBack in this class checks for null first.
        this.mCallBack = callBack;
    }

    /**
     * Sets the progress view.
     * @param progressView
     */
    public void setProgressView(XProgressView progressView) {
        // Stored here and handed to the helper. The same view is also shown and hidden by
        // showWebview and showExceptionView.
        mProgressView = progressView;
        if (null != mViewProgressHelper) {
            mViewProgressHelper.setProgressView(mProgressView);
        }
    }

    /**
     * 设置WEB视图.
     * @param context the context
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setWebview(Context context) {
        Logging.d(TAG, "setWebview()");
        // Every web event handled below arrives through this one listener.
        mWebView.setBrowserCoreListener(mBrowserCoreListener);
        // Returns false, so the web view still handles the touch; the listener only records that
        // one happened.
        this.mWebView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    mHasTouch = true;
                } catch (Exception e) {
                    Logging.w(TAG, "onTouch error", e);
                }
                return false;
            }
        });
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        // Mirrors the setting onto the web view, because the scrolling content is inside it, not
        // in this frame.
        mWebView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    /**
     * 展现正常WEB内容.
     */
    private void showWebview() {
        // isShown is also false while an ancestor is hidden, so the swap can run even when the web
        // view itself is VISIBLE.
        if (null != mWebView && !mWebView.isShown()) {
            mExceptionView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展现异常页面.
     */
    private void showExceptionView() {
        // Hides the progress view together with the page, so a failed load leaves no bar on
        // screen.
        if (null != mExceptionView && !mExceptionView.isShown()) {
            mExceptionView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }

    }

    /**
     * 返回，有可能响应WEB的后退操作.
     * @return true, 返回被WEB消费，false没有被消费的正常返回
     */
    public boolean tryGoBack() {
        // Returns true only when the web history had an earlier entry and goBack was issued. The
        // caller then knows the back press was used.
        if (null == mWebView) {
            return false;
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;

    }

    /**
     * 判断是否能够返回上一步操作.
     * @return true, WEB可以后退，false不能后退
     */
    public boolean canGoBack() {
        if (null == mWebView) {
            return false;
        }

        return mWebView.canGoBack();

    }

    /**
     * Load url,可以通过该接口控制推荐也页面的加载等操作
     * @param url the url
     */
    public void loadUrl(String url) {
        // Ignores empty URLs and calls after destroy. showWebview clears any earlier failure
        // screen before the new load starts.
        if (null == mWebView || IflyHelper.isEmpty(url)) {
            return;
        }
        showWebview();
        mWebView.loadUrl(url);
    }

    /**
     * Web事件回调.
     */
    private BrowserCoreListener mBrowserCoreListener = new BrowserCoreListener() {

        /** 检查URL. */
        private boolean checkUrl(String url) {
            // Matches by case-sensitive prefix, so a URL starting with "mailto:" or "tel:" returns
            // false. The "https" test is already covered by "http". The log line runs only when
            // the result is false.
            boolean result = false;
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")
                    || url.startsWith("about")) { // 增加支持about
                return true;
            }

            Logging.d(TAG, "checkUrl is " + result);
            return result;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果url为空，忽略掉
            if (null == view || IflyHelper.isEmpty(url)) {
                Logging.d(TAG, "shouldOverrideUrlLoading() param is null");
                return false;
            }

            // The new-task flag lets startActivity work from this context even if it is not an
            // Activity.
            Context context = view.getContext();
            // 只有http、https、file、about才让WEB加载
            if (!checkUrl(url)) {
                // 交给外部应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the scheme, the exception is logged, and true is still
                // returned so the web view never tries to load it.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logging.d(TAG, "startActivity error, url = " + url, e);
                }

                Logging.d(TAG, "shouldOverrideUrlLoading() go to other app");
                return true;
            }
            // 获取HitResult
            boolean isRedirect = false;
            // A null result, or UNKNOWN_TYPE with an empty extra and no touch since the last
            // navigation, marks the load as a redirect.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            int type = -1;
            String extra = "undefined";
            if (hitTestResult != null) {
                type = hitTestResult.getType();
                extra = hitTestResult.getExtra();
            }
            // 认为无hittestresult的跳转是重定向（当然很多js触发的重定向，以及应用进行的loadUrl调用也会有这种现象）
            if (hitTestResult == null) {
                // Example: an UNKNOWN_TYPE result with empty extra is flagged when mHasTouch is
                // false, but the same result just after a tap is not flagged.
                isRedirect = true;
            } else if (type == WebView.HitTestResult.UNKNOWN_TYPE && TextUtils.isEmpty(extra) && !mHasTouch) {
                isRedirect = true;
            }
            // A touch counts for the one navigation that follows it.
            mHasTouch = false;
            Logging.e(TAG, "shouldOverrideUrlLoading begin, url is " + url + " ,type is "
                    + type + " ,extra is " + extra + " isRedirect= " + isRedirect);
            // 如果业务层进行处理，直接返回，否则WEB进行loadurl
            if (null != mCallBack && mCallBack.handleOverideUrl(view, url, isRedirect)) {
                // 已经业务侧处理，直接返回
                Logging.d(TAG, "shouldOverrideUrlLoading() bisiness handled, do nothing");
                // The callback has taken over, so the web view does not load the URL.
                return true;
            }

            // Loads in this same view and returns true, so the URL is loaded only once and only
            // here.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Progress 0 makes the helper show the bar, start its animation and arm its timeout.
            Logging.d(TAG, "onPageStarted() | url=" + url);
            // 显示无限的progress
            mViewProgressHelper.handleProgress(0, XProgressView.MODE_HAS_ANIMATION);
            if (null != mCallBack) {
                mCallBack.onPageStart(url);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 显示无限的progress
            mViewProgressHelper.handleProgress(newProgress, XProgressView.MODE_HAS_ANIMATION);
            // The helper acts only on 0 and 100, so middle values reach only the callback. A 100
            // here and the one from onPageFinished each ask the bar to end.
            if (null != mCallBack) {
                mCallBack.onProgressChanged(view.getUrl(), newProgress);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logging.d(TAG, "onPageFinished() | url=" + url);
            // 结束无限的Progress
            mViewProgressHelper.handleProgress(100, XProgressView.MODE_HAS_ANIMATION);
            // Reached after the helper has been told 100, so the bar is already ending when the
            // callback runs.
            if (null != mCallBack) {
                 mCallBack.onPageFinish(url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Ends the bar without animation and shows the failure view before the callback hears
            // of the error.
            Logging.d(TAG, "onReceivedError() code=" + errorCode + "| url=" + failingUrl + "| descript=" + description);
            // 结束无限的Progress
            mViewProgressHelper.handleProgress(100, XProgressView.MODE_NO_ANIMATION);
            // 展示异常提示页面
            showExceptionView();
            if (null != mCallBack) {
                mCallBack.onPageError(failingUrl, errorCode);
            }
            return true;
        }

        @Override
        public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            Logging.i(TAG, "onDownloadStart begin, url is " + url + ", contentDisposition is " + contentDisposition);
            // The file name is worked out from the URL and Content-Disposition but only passed to
            // the callback. The download itself gets the URL alone.
            String fileName = IflyHelper.chooseFilename(url, contentDisposition);
            ActivityUtil.startDownloadOutside(getContext(), url);
            UIUtil.showToast(getContext(), "已开始为您下载...");
            if (null != mCallBack) {
                mCallBack.onDownloadStart(url, fileName);
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logging.d(TAG, "onReceivedTitle() | title=" + title);
            if (null != mCallBack) {
                mCallBack.onReceivedTitle(view.getUrl(), title);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logging.d(TAG, "onReceivedSslError()");
            // 结束无限的Progress
            mViewProgressHelper.handleProgress(100, XProgressView.MODE_NO_ANIMATION);
            // 展示异常提示页面
            showExceptionView();
            if (null != mCallBack) {
                // Passes the SSL primary error in the error-code slot, so onPageError gets SSL
                // error constants and network error codes through the same parameter.
                mCallBack.onPageError(view.getOriginalUrl(), error.getPrimaryError());
            }
        }

    };

    /**
     * 去掉webview自带的缩放按钮.
     * @param webview the webview
     */
    @SuppressLint("NewApi")
    private static void hideControllerView(WebView webview) {

        // OS version 11 and above has setDisplayZoomControls. Older versions put a zoom controller
        // with hidden controls into WebView's private field by reflection. If that fails, it is
        // only logged and the stock buttons stay.
        if (Environment.getInstance().getOSVersionCode() >= 11) {
            webview.getSettings().setDisplayZoomControls(false);
        } else {
            try {
                Class<WebView> webViewClass = WebView.class;

                Field mZoomButtonsControllerField = webViewClass.getDeclaredField("mZoomButtonsController");
                mZoomButtonsControllerField.setAccessible(true);

                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webview);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                mZoomButtonsControllerField.set(webview, mZoomButtonsController);
            } catch (Exception e) {
                Logging.d(TAG, "error happened", e);
            }
        }
    }

    /**
     * 防止点击速度过快.
     */
    private OnClickListener mBtnClickListener = new OnClickListener() {
        /** 上一次点击事件. */
        private long last_click_time;

        @Override
        public void onClick(View v) {
            // Example: after an accepted click at 1000 ms, a click at 1300 ms gives 300 and is
            // ignored without updating the time, and a click at 1600 ms gives 600 and is accepted.
            // The first click compares against 0 and is always accepted.
            long currentTime = System.currentTimeMillis();
            long intervalTime = currentTime - last_click_time;
            if (intervalTime > 0 && intervalTime < CLICK_WAIT_TIME) {
                Logging.d(TAG, "-------------------->>> Click too much!");
                return;
            }
            last_click_time = System.currentTimeMillis();
        }
    };

    /**
     * Uses both children without null checks, so it must run before destroy.
     */
    public void setChildFocusable(boolean enable) {
        mWebView.setFocusable(enable);
        mExceptionView.setFocusable(enable);
    }

    /**
     * 资源销毁接口.
     */
    public void destroy() {
        // Detaches the children before destroying the web view, then drops the references, so only
        // the null-checked methods remain usable.
        removeAllViews();

        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }

        mExceptionView = null;
        mBtnClickListener = null;
    }

    /*---------------------------导出接口定义----------------------------------*/

    /**
     * 事件回调.
     */
    public interface IBrowserViewCallBack {

        /**
         * On page start.
         * @param url the url
         */
        void onPageStart(String url);

        /**
         * On page finish.
         * @param url the url
         */
        void onPageFinish(String url);

        /**
         * On progress changed.
         * @param url the url
         * @param progress the progress
         */
        void onProgressChanged(String url, int progress);

        /**
         * On received title.
         * @param url the url
         * @param title the title
         */
        void onReceivedTitle(String url, String title);

        /**
         * On download start.
         * @param url the url
         * @param fileName the file name
         */
        void onDownloadStart(String url, String fileName);

        /**
         * Do business operation here, return true when screen's handle is finished, otherwise false.
         * @param view the view
         * @param url the url
         * @param hitRelocate whether the loading is regarded as a redirect
         * @return true, if successful
         */
        boolean handleOverideUrl(WebView view, String url, boolean hitRelocate);

        /**
         * On page error.
         * @param url the url
         * @param errorCode the error code
         */
        void onPageError(String url, int errorCode);

    }
}
