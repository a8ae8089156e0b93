package com.iflytek.news.ui.browser;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.common.mmp.BrowserCore;

/**
 * Browser页面显示容器类，实现业务层相关需求.
 */
public class BrowserWebView extends BrowserCore {
    private static final String TAG = "BrowserWebView";

    /**
     * Instantiates a new browser web view.
     * @param context the context
     */
    public BrowserWebView(Context context) {
        this(context, null);
    }

    /**
     * 主页WEB层.
     * @param context the context
     * @param attrs the attrs
     */
    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Pages are laid out at their viewport-meta width and then zoomed out to fit the screen
        // width.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

    }

}
