/*
 * Shows one news article in the layout's BrowserView under a PageTitle bar, whose right button
 * shares the article. The article comes as a NewsInfo in the launching intent or a new intent.
 * initView must run before handleIntent, because loading goes through mBrowserView. An intent
 * without a NewsInfo, or with an empty action URL, finishes the activity. Each resume and pause
 * pair logs the article's entry and exit under one fresh UUID. The browser callback counts
 * navigations and remembers any redirect, so that a back press consumed by the page can show the
 * title's left content.
 */
package com.iflytek.news.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.base.constants.IntentConstant;
import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.news.business.log.NewsLogController;
import com.iflytek.news.ui.BaseActivity;
import com.iflytek.news.ui.PageTitle;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;

/**
 * 新闻详情.
 */
public final class NewsDetailActivity extends BaseActivity {
    private static final String TAG = "NewsDetailActivity";
    private BrowserView mBrowserView;
    /**
     * Grows by one on each handleOverideUrl call, that is, each navigation that passed
     * BrowserView's scheme check.
     */
    private int mLoadedUrlCount = 0;
    /**
     * Once any navigation is marked as a redirect, this stays true for the life of the activity.
     */
    private boolean hasRedirect = false;
    private NewsInfo mNewsInfo;
    private PageTitle mPageTitle;
    /**
     * Made new in every onResume, so the enter and quit records of one visible period share the
     * same id.
     */
    private String mUUID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logging.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_browser_activity);
        // 初始化客户机相关视图
        initView(this);
        // Runs after initView has found mBrowserView, which handleIntent uses to load the article.
        if (!handleIntent(getIntent())) {
            UIUtil.showToast(this, "新闻参数不正确");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUUID = IflyHelper.generateUUID();
        if (null != mNewsInfo) {
            NewsLogController.getInstance().recordEnterArticle(mUUID, mNewsInfo.getNewsId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mNewsInfo) {
            // Uses the UUID created in the onResume just before, pairing this quit record with
            // that enter record.
            NewsLogController.getInstance().recordQuitArticle(mUUID, mNewsInfo.getNewsId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As in onCreate, an invalid new intent finishes the activity.
        if (!handleIntent(intent)) {
            finish();
        }
    }

    /**
     * 处理Intent及扩展数据.
     * @param intent the intent
     * @return true, 处理成功，返回false处理失败
     */
    private boolean handleIntent(Intent intent) {
        mNewsInfo = (NewsInfo) intent.getSerializableExtra(IntentConstant.EXTRA_NEWS_INFO);
        // Both the NewsInfo and its action URL must be present; that URL is the page that gets
        // loaded.
        if (null == mNewsInfo || IflyHelper.isEmpty(mNewsInfo.getActionUrl())) {
            return false;
        }
        String url = mNewsInfo.getActionUrl();
        Logging.d(TAG, "loading url:" + url);
        mBrowserView.loadUrl(url);
        return true;

    }

    /**
     * 初始化好控件.
     * @param context the context
     */
    private void initView(Context context) {
        mBrowserView = (BrowserView) findViewById(R.id.browser_view);
        mPageTitle = (PageTitle) findViewById(R.id.news_pager_title);
        mPageTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsDetailActivity.this.finish();
            }
        });
        mPageTitle.setRightImage(R.drawable.news_subpage_title_share);
        mPageTitle.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NewsLogController.getInstance().recordShareAction(mNewsInfo.getNewsId());
                ActivityUtil.shareBySystem(NewsDetailActivity.this, mNewsInfo.getNewsTitle(),
                        mNewsInfo.getNewsTitle() + "\n\r" + mNewsInfo.getShareUrl(), null);
            }
        });
        // 设置事件回调
        mBrowserView.setEventCallBack(mCallBack);
        // Set before any load, because BrowserView and its helper use this progress view without
        // checking for null.
        mBrowserView.setProgressView(mPageTitle.getProgressView());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so tryGoBack runs only for the back key, and super.onKeyUp
        // runs only when the page did not use the press.
        return keyCode == KeyEvent.KEYCODE_BACK && tryGoBack() || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Logging.d(TAG, "onDestroy()");
        if (mBrowserView != null) {
            // Releases the web view before the activity's own teardown.
            mBrowserView.destroy();
            mBrowserView = null;
        }
        super.onDestroy();
    }

    /**
     * Web事件回调.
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
        public boolean handleOverideUrl(WebView view, String url, boolean hitRelocate) {
            // Returning false makes BrowserView load each URL itself, so this method only counts
            // and marks redirects.
            mLoadedUrlCount++;
            if (hitRelocate) {
                hasRedirect = true;
            }
            // 默认处理url
            return false;
        }

        @Override
        public void onDownloadStart(String url, String fileName) {

        }
    };

    /**
     * 返回，有可能响应WEB的后退操作.
     * @return true, 返回被WEB消费，false没有被消费
     */
    private boolean tryGoBack() {
        if (null != mBrowserView) {
            boolean result = mBrowserView.tryGoBack();
            Logging.d(TAG, "result= " + result + " mcount= " + mLoadedUrlCount + " cangoback: "
                    + mBrowserView.canGoBack());
            if (result) {
                // Example: with one navigation and no redirect, the count is 1 and the left
                // content is left alone. After a tapped link, the count is 2 and a consumed back
                // press makes it visible.
                if (hasRedirect || mLoadedUrlCount > 1) {
                    mPageTitle.setLeftContentVisibility(View.VISIBLE);
                }
            }
            return result;
        }
        return false;

    }

}
