/*
 * Builds the footer shown under a list while more items load: a vertical layout holding one
 * horizontal content row with a small spinner and a hint text. setState swaps the hint and the
 * spinner's visibility for the normal, ready and loading states. setBottomMargin and
 * getBottomMargin store the pull distance as the content row's bottom margin, so the footer grows
 * as the user pulls. hide and show collapse the row to zero height or return it to wrap content.
 * Every one of these reads the layout params that initView sets, so initView must run first.
 */
package com.iflytek.news.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.news.ui.UIUtil;

/**
 * 加载更多时显示的底部控件
 * <pre>
 * 状态: 0 普通, 1 松开即可加载, 2 正在加载；内容区的底部边距即上拉距离
 * </pre>
 */
public class HomeXListViewFooter extends LinearLayout {

    /**
     * These three values are the only ones setState acts on.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private static final String xlistview_footer_hint_normal = "上拉加载更多";
    private static final String xlistview_footer_hint_ready = "松开加载更多";
    private static final String xlistview_footer_hint_loading = "正在加载...";

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;

    public HomeXListViewFooter(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    private void initView(Context ctx) {
        setOrientation(VERTICAL);

        // 内容区：加载进度 + 提示文字
        mContentView = new LinearLayout(ctx);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        // The same 12 dp serves as the row's vertical padding and the hint's horizontal padding.
        int padding = UIUtil.dip2px(ctx, 12);
        mContentView.setPadding(0, padding, 0, padding);
        // These LinearLayout params are the ones setBottomMargin, getBottomMargin, hide and show
        // later cast and edit.
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The spinner starts GONE, matching the normal-state hint set below.
        mProgressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        mContentView.addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHintTextView = new TextView(ctx);
        mHintTextView.setTextSize(14);
        mHintTextView.setTextColor(Color.parseColor("#999999"));
        mHintTextView.setPadding(padding, 0, padding, 0);
        mHintTextView.setText(xlistview_footer_hint_normal);
        mContentView.addView(mHintTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置状态，其他值不处理
     */
    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText(xlistview_footer_hint_normal);
                break;
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText(xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintTextView.setText(xlistview_footer_hint_loading);
                break;
            // Any other value leaves the footer unchanged.
            default:
        }
    }

    /**
     * 设置上拉距离，负值按0处理
     */
    public void setBottomMargin(int height) {
        // Clamping means a pull of -20 stores a margin of 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        // Setting the params again requests a layout pass, so the new margin takes effect.
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏：内容区高度置0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // A height of 0 collapses the content row while the footer itself stays in place; the
        // bottom margin is not changed.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 显示：内容区恢复自适应高度
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // WRAP_CONTENT brings back the height given by the padding and children.
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
