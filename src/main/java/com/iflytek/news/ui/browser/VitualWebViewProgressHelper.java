/*
 * Drives an XProgressView from page-load progress values, and values other than 0 and 100 are
 * ignored. Progress 0 shows the bar, starts its animation and posts a main-thread message 20
 * seconds ahead that hides the bar if no 100 arrives. Progress 100 ends the animation, and when it
 * ends the bar is hidden and that pending message is removed. setProgressView must be called
 * before handleProgress, because mProgressView is used without a null check.
 */
package com.iflytek.news.ui.browser;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.iflytek.news.ui.common.XProgressView;

/**
 * 网页加载进度条辅助类.
 */
public class VitualWebViewProgressHelper {
    /** 进度条动画计时结束事件. */
    public static final int MSG_CLEAR_PROGRESS_ANIMATION = 2;

    /** 进度条展示的超时时间间隔，超过此时间自动关闭 */
    private static final int PROGRESS_TIME_OUT_INTERVAL = 1000 * 20;

    /** 进度条组件. */
    private XProgressView mProgressView;

    /**
     * Instantiates a new vitual web view progress helper.
     */
    public VitualWebViewProgressHelper() {

    }

    /**
     * Sets the progress view.
     * @param progressView the new progress view
     */
    public void setProgressView(XProgressView progressView) {
        // Stored by reference; the handler and handleProgress both use it directly.
        this.mProgressView = progressView;
    }

    /** 进度条控制句柄. */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so the timeout always hides the bar on the UI thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_PROGRESS_ANIMATION:
                    mProgressView.clearAnimation();
                    mProgressView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理进度条，底层需要调用本方法进行进度条展示和数据更新.
     * @param progress 更新进度值
     * @param modeAnimation 动画模式，0表示立即结束，1表示需要动画
     */
    public void handleProgress(int progress, int modeAnimation) {
        // 因加载成功或者失败，progress值会为100，需要做动画
        if (progress == 0) {
            // TODO 以下直接修改Progressbar布局的代码可能会有问题，待修改
            if (mProgressView.getVisibility() == View.GONE) {
                // Brings back a bar hidden by an earlier end or timeout before the new animation
                // starts.
                mProgressView.setVisibility(View.VISIBLE);
            }
            // The old timeout is removed before a new one is posted, so each new load gets a full
            // 20 seconds.
            mProgressView.startAnimation();

            // 先移除动画结束事件
            mHandler.removeMessages(MSG_CLEAR_PROGRESS_ANIMATION);
            // 同时开启限时动画执行结束，如果告警，比如404和500不会触发100进度的动画结束，采用限时结束动画进行状态复原
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_PROGRESS_ANIMATION, PROGRESS_TIME_OUT_INTERVAL);
        }
        else if (progress == 100) {
            // Only MODE_NO_ANIMATION finishes immediately; any other mode animates the end.
            final boolean isImmediateFinish = modeAnimation == XProgressView.MODE_NO_ANIMATION;
            // The pending timeout is removed and the bar hidden only once the end animation
            // reports completion.
            mProgressView.endAnimation(new XProgressView.MyEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // 先移除动画结束事件
                    mHandler.removeMessages(MSG_CLEAR_PROGRESS_ANIMATION);
                    mProgressView.setVisibility(View.GONE);
                }
            }, isImmediateFinish);
        }

    }

}
