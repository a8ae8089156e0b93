/*
 * Hosts an in-app BrowserView under a PageTitle and loads the URL carried by the launching intent
 * or any later one. The back key and the title's back button both call tryGoBack, which steps back
 * through web history and finishes the activity only when no step is possible. A view callback
 * counts override-URL requests and records whether any was a redirect. After a successful back
 * step, if those counts show more than one load or a redirect, a close icon in the title's left
 * strip appears, so the user can leave in one tap. The title's progress view is handed to the
 * BrowserView to drive.
 */
package com.iflytek.news.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.base.constants.IntentConstant;
import com.iflytek.news.ui.BaseActivity;
import com.iflytek.news.ui.PageTitle;
import com.iflytek.newsclient.R;

/**
 * <strong>Title</strong> : BrowserActivity.java<br>
 * <strong>Description</strong> : 内部浏览器<br>
 */
public final class BrowserActivity extends BaseActivity {
    /**
     * 日志tag
     */
    private static final String TAG = "BrowserActivity";

    /**
     * 网页View
     */
    private BrowserView mBrowserView;

    /**
     * 标题
     */
    private PageTitle mPageTitle;

    /**
     * Holds whatever the intent's URL extra held, which is null if the extra is absent.
     */
    private String mCurrentUrl;

    /**
     * 浏览器加载的url总数
     */
    private int mLoadedUrlCount = 0;

    /**
     * 是否重定向
     */
    private boolean hasRedirect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logging.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_browser_activity);
        initView(this);
        // This must follow initView, because handleIntent uses mBrowserView.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent loads its URL into the same view and history, and the load counter and
        // redirect flag carry over.
        handleIntent(intent);
    }

    /**
     * 对意图中的参数进行处理， 根据URL加载html
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        mCurrentUrl = intent.getStringExtra(IntentConstant.EXTRA_URL);
        Logging.d(TAG, "loading url:" + mCurrentUrl);
        mBrowserView.loadUrl(mCurrentUrl);
    }

    /**
     * 控件初始化
     *
     * @param context
     */
    private void initView(Context context) {
        mBrowserView = (BrowserView) findViewById(R.id.browser_view);
        mPageTitle = (PageTitle) findViewById(R.id.news_pager_title);
        mPageTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no web history to go back through, the title's back button closes
                // the page.
                if (!tryGoBack()) {
                    finish();
                }
            }
        });
        mBrowserView.setEventCallBack(mCallBack);
        // The browser view receives the title's progress view so it can show load progress in the
        // bar.
        mBrowserView.setProgressView(mPageTitle.getProgressView());

        showFinishBtnInit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only when a history step happened; otherwise the key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && tryGoBack()) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        Logging.d(TAG, "onDestroy()");
        if (mBrowserView != null) {
            mBrowserView.destroy();
            mBrowserView = null;
        }
        super.onDestroy();
    }

    /**
     * 浏览器事件回调，统计加载的url数及是否重定向
     */
    private BrowserView.IBrowserViewCallBack mCallBack = new BrowserView.IBrowserViewCallBack() {
        @Override
        public void onReceivedTitle(String url, String title) {

        }

        @Override
        public void onProgressChanged(String url, int progress) {

        }

        @Override
        public void onPageStart(String url) {

        }

        @Override
        public void onPageFinish(String url) {

        }

        @Override
        public void onPageError(String url, int errorCode) {

        }

        @Override
        public boolean handleOverideUrl(WebView view, String url, boolean isRedirect) {
            // Each override request raises the count, whether or not it is a redirect, and the
            // flag stays true once any redirect occurs.
            mLoadedUrlCount++;
            if (isRedirect) {
                hasRedirect = true;
            }
            return false;
        }

        @Override
        public void onDownloadStart(String url, String contentDisposition) {

        }

    };

    /**
     * 初始化关闭按钮，默认隐藏
     */
    private void showFinishBtnInit() {
        final ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.news_ic_browser_close);
        mPageTitle.addLeftContent(imgView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close icon starts hidden, and only tryGoBack reveals it; nothing hides it again.
        mPageTitle.setLeftContentVisibility(View.GONE);
    }

    /**
     * 返回键和返回按钮加载上一页的逻辑
     *
     * @return 是否能在当前页上一跳
     */
    private boolean tryGoBack() {
        if (null != mBrowserView) {
            boolean result = mBrowserView.tryGoBack();
            Logging.d(TAG, "result= " + result + " mcount= " + mLoadedUrlCount + " cangoback: " + mBrowserView.canGoBack());
            // For example, after two link loads the count is 2, so a successful back step shows
            // the close icon; with a count of 1 and no redirect it stays hidden.
            if (result && (hasRedirect || mLoadedUrlCount > 1)) {
                mPageTitle.setLeftContentVisibility(View.VISIBLE);
            }
            return result;
        }
        return false;
    }
}
