/*
 * Shows the pull-to-refresh header as an inflated layout, mRoot, whose layout height starts at 0
 * and is changed only through setVisiableHeight, so the list view can grow and shrink it during a
 * pull. setState switches the hint text and starts or stops the spinning progress image. Each
 * switch compares against the previously stored mState. At any time only one of two parts is
 * shown: the loading container (image and hint) or the single tip text view.
 */
package com.iflytek.news.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.Logging;
import com.iflytek.newsclient.R;

/**
 * 刷新时显示的头控件
 * 
 */
public class HomeXListViewHeader extends LinearLayout {

    private final int ROTATE_ANIM_DURATION = 500;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mRoot;
    private LinearLayout mLoadingContainer;
    private ImageView mProgressImageView;
    private TextView mLoadingHintTextView;
    /**
     * Holds the last state passed to setState, so the next call can tell where it is coming from.
     */
    private int mState = STATE_NORMAL;

    private Animation mRotateAnim;
    private static final String TAG = "HomeXListViewHeader";

    private static final String xlistview_header_hint_normal = "下拉刷新";
    private static final String xlistview_header_hint_ready = "松开刷新";
    private static final String xlistview_header_hint_loading = "正在加载...";

    private TextView mTxtViewOhterTip;

    public HomeXListViewHeader(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public HomeXListViewHeader(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initView(ctx);
    }

    private void initView(Context ctx) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        mRoot = (LinearLayout) LayoutInflater.from(ctx).inflate(
                R.layout.news_xlistview_header, null);
        // mRoot starts collapsed at height 0; the header's visible height is mRoot's layout
        // height, not this layout's own height.
        addView(mRoot, lp);
        // Bottom gravity keeps the content pinned to the lower edge while the height grows from 0,
        // so it is revealed from the bottom up.
        setGravity(Gravity.BOTTOM);

        // These lookups search the children of this layout, so they only find the views after
        // mRoot has been added above.
        mLoadingContainer = (LinearLayout) findViewById(R.id.news_xlistview_header_progress_part);
        mProgressImageView = (ImageView) findViewById(R.id.news_xlistview_header_progress_view);
        mLoadingHintTextView = (TextView) findViewById(R.id.news_xlistview_header_loading_hint_textview);

        // Both pivots are 0.5 of the image's own size, so it spins about its centre.
        mRotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(Animation.INFINITE);

        mTxtViewOhterTip = (TextView) findViewById(R.id.news_xlistview_txtview_other_tip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logging.d(TAG, hashCode() + " onAttachedToWindow()");

        // Restarts the spin for a header that is put back into a window while it is still in the
        // refreshing state.
        if (HomeXListViewHeader.STATE_REFRESHING == mState) { // 当header已经处于正在刷新状态时不需先进入下拉刷新状态，直接进入下拉刷新
            mProgressImageView.startAnimation(mRotateAnim);
        } 
    }

    public void setState(int state) {

        switch (state) {
            case STATE_NORMAL:
                showLoadingView();
                // Only leaving REFRESHING hides the loading container again and stops the spin;
                // going from READY back to NORMAL leaves it visible.
                if (mState == STATE_REFRESHING) { // prevous state is STATE_REFRESHING
                    mLoadingContainer.setVisibility(View.GONE);
                    mProgressImageView.clearAnimation();
                } 
                mLoadingHintTextView.setText(xlistview_header_hint_normal);
                break;
            case STATE_READY:
                // Skips the reset when already READY, since the list view calls setState on every
                // move past the threshold.
                if (mState != STATE_READY) {
                    showLoadingView();
                    mProgressImageView.clearAnimation();
                    mLoadingHintTextView.setText(xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                showLoadingView();
                mLoadingHintTextView.setText(xlistview_header_hint_loading);
                mProgressImageView.startAnimation(mRotateAnim);
                break;
            default:
        }

        // Stored after the switch so the cases above still see the previous state; values outside
        // the three states are stored too.
        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights from an upward drag are clamped, e.g. 10 minus a delta of 25 gives -15,
        // stored as 0.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRoot
                .getLayoutParams();
        lp.height = height;
        mRoot.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last written into the layout params, not the measured height.
        return mRoot.getLayoutParams().height;
    }

    public void setTipText(String tipText) {
        // Switches the header to the tip text, which hides the loading container and hint.
        showTipView();
        mTxtViewOhterTip.setText(tipText);
    }

    /**
     * @param enablePullRefresh
     */
    public void setPullRefreshEnable(boolean enablePullRefresh) {
        // Disabling hides the loading part but leaves mState unchanged.
        if (enablePullRefresh) {
            showLoadingView();
        } else {
            mLoadingContainer.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        mLoadingContainer.setVisibility(View.VISIBLE);
        mTxtViewOhterTip.setVisibility(View.GONE);
    }
    private void showTipView(){
        mLoadingContainer.setVisibility(View.GONE);
        mTxtViewOhterTip.setVisibility(View.VISIBLE);
    }
}
