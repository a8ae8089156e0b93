/*
 * Draws a horizontal progress bar whose fill image is scaled along X by animations, not set from a
 * numeric progress value. startAnimation grows the fill from zero width to the mDivider fraction
 * and holds it there. endAnimation then either drops everything at once, or animates from wherever
 * the growth has reached up to full width, and then notifies a MyEndAnimationListener. A
 * three-state machine (idle, waiting, finishing) in setState decides which calls take effect.
 * resetProgressView is shared by the start, finish, end-callback and clear paths to cancel running
 * animations and re-apply the fill drawable; the setters only affect animations created
 * afterwards.
 */
package com.iflytek.news.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;

public class XProgressView extends LinearLayout {
    private static final String TAG = "XProgressView";
    
    /**
     * is progress view has animation
     */
    public static final int MODE_NO_ANIMATION = 0;
    public static final int MODE_HAS_ANIMATION = 1;
    
    /**
     * the seek progress pos
     */
    private float mDivider = 0.95F;

    /**
     * progress view, the content progress level
     */
    private ImageView mProgressView;

    /**
     * Default curves: the growth eases in and out, and the finishing sweep only accelerates. The
     * setters refuse null, so these fields are never null.
     */
    private Interpolator mProgressAnimationInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator mFinishAnimationInterpolator = new AccelerateInterpolator();

    /**
     * Durations in milliseconds as passed to Animation.setDuration: by default growth to the
     * divider takes 1500 ms and the final sweep to full width takes 200 ms.
     */
    private long mProgressDuration = 1500;
    private long mFinishDuration = 200;

    /**
     * Created by each successful startAnimation and read by endAnimation for its starting scale.
     * That read is reached only from the waiting state, which only startAnimation can enter, so it
     * is set by then.
     */
    private SizeEvaluateScaleAnimation mProgressAnimation;

    /**
     * progress state, because of the animation will have conflict or reset default state
     */
    private static enum ProgressState {
        idle, waiting, finishing
    }

    /**
     * Starts idle, so only startAnimation or clearAnimation can succeed first; see setState for
     * the allowed moves.
     */
    private ProgressState mState = ProgressState.idle;

    /**
     * Finishing animation; its listener is what returns the state to idle after a non-immediate
     * finish.
     */
    private SizeEvaluateScaleAnimation mEndAnimation;

    /**
     * Fill image restored on every reset. initUI loads it but does not put it on mProgressView;
     * that happens only when resetProgressView or setProgressDrawable runs, so a fresh view shows
     * just its background.
     */
    private Drawable mProgressDrawable;
    
    /**
     * listener notified when the end animation has finished
     */
    public static interface MyEndAnimationListener {
        /**
         * Receives null instead of an Animation when the finish is immediate or the view was
         * already idle, so implementations must not rely on the argument.
         */
        public void onAnimationEnd(Animation animation);
    }

    /**#constructor
     * @param context
     */
    public XProgressView(Context context) {
        this(context, null);
    }

    /**#constructor
     * @param context
     * @param attrs
     */
    public XProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so inflated and code-created views get the same image child
        // and drawables.
        initUI(context);
    }

    private void initUI(Context ctx) {
        setOrientation(HORIZONTAL);

        // add progress view
        mProgressView = new ImageView(ctx);
        // FIT_XY stretches the drawable over the whole image view, so only the scale animation
        // decides how much of the bar looks filled.
        mProgressView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams paramProgress = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mProgressView, paramProgress);

    /**
     * defautl bg and progress is the specified progress pos
     */
        setBackgroundResource(R.drawable.news_progress_bar_bg);
        mProgressDrawable = ctx.getResources().getDrawable(R.drawable.news_second_progress_bar_bg);
        
        /**padding is not right **/
        setPadding(0, 0, 0, 0);
    }

    /**###setter and getter
     * @param divider the progress pos in total length, invalid param is ignored
     */
    public void setDivider(float divider) {
        loggingInDebug("setDivider() divider=" + mDivider);
        
        // Values outside 0..1 are dropped silently and the old divider is kept; for example 1.2
        // leaves 0.95 in place. A change applies from the next startAnimation, not to a running
        // one.
        if (divider < 0 || divider > 1) {
            return;
        }
        mDivider = divider;
    }

    public void setProgressAnimationInterpolator(Interpolator interpolator) {
        loggingInDebug("setProgressAnimationInterpolator() interpolator= " + interpolator);
        
        // A null interpolator is ignored so that setInterpolator never receives null from this
        // field.
        if (null == interpolator) {
            return;
        }
        mProgressAnimationInterpolator = interpolator;
    }

    public void setFinishAnimationInterpolator(Interpolator interpolator) {
        loggingInDebug("setFinishAnimationInterpolator() interpolator= " + interpolator);
        
        if (null == interpolator) {
            return;
        }
        mFinishAnimationInterpolator = interpolator;
    }

    /**
     * it will set current progress drawable
     * @param progressDrawable
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        loggingInDebug("setProgressDrawable() progressDrawable= " + progressDrawable);

        // Stored as well as shown, so later resets restore this drawable rather than the one
        // loaded in initUI.
        mProgressDrawable = progressDrawable;
        mProgressView.setImageDrawable(progressDrawable);
    }

    public void setHeight(int height) {
        loggingInDebug("setHeight() height= " + height);
        
        // The argument is converted with UIUtil.dip2px, and the result becomes the pixel height of
        // both this view and its image child, keeping the fill as tall as the bar.
        int pxHeight = UIUtil.dip2px(getContext(), height);
        
        // getLayoutParams() is used without a null check, so this must run after the view has
        // layout params, e.g. once added to a parent.
        ViewGroup.LayoutParams paramRoot = getLayoutParams();
        paramRoot.height = pxHeight;
        setLayoutParams(paramRoot);
        
        ViewGroup.LayoutParams paramProgress = mProgressView.getLayoutParams();
        paramProgress.height = pxHeight;
        mProgressView.setLayoutParams(paramProgress);
        
        invalidate();
        
        forceLayout();
    }

    public void setProgressDuration(long progressDuration) {
        loggingInDebug("setProgressDuration() progressDuration= " + progressDuration);
        mProgressDuration = progressDuration;
    }

    public void setFinishDuration(long finishDuration) {
        loggingInDebug("setFinishDuration() finishDuration= " + finishDuration);
        mFinishDuration = finishDuration;
    }
    
    /**~~~~~~~~~~~~~~~~~~~~~~~~~public section for animation start and stop
     */
    
    public void startAnimation() {
        loggingInDebug("startAnimation()");

        // Only accepted from idle, so a second start while growing or finishing is ignored;
        // callers must end or clear first to restart.
        if (!setState(ProgressState.waiting)) {
            loggingInDebug("startAnimation() state not right | mState: " + mState);
            return;
        }
        
        resetProgressView();

        // Scales X from 0 to mDivider with Y fixed at 1, pivoting on the left edge
        // (RELATIVE_TO_SELF 0). With the defaults the fill grows from nothing to 95% of the width
        // over 1500 ms.
        mProgressAnimation = new SizeEvaluateScaleAnimation(0f, mDivider, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        mProgressAnimation.setDuration(mProgressDuration);
        mProgressAnimation.setInterpolator(mProgressAnimationInterpolator);
        // Keep the final scale after it has finished
        mProgressAnimation.setFillAfter(true);
        mProgressView.setAnimation(mProgressAnimation);

        mProgressAnimation.start();
    }

    public void endAnimation(final MyEndAnimationListener listener, boolean isImmediateFinish) {
        loggingInDebug("endAnimation() isImmediateFinish= " + isImmediateFinish);
        
        // This path skips the state check because the overridden clearAnimation accepts idle from
        // every state and then resets the bar; the listener is told with null.
        if (isImmediateFinish) {// directly close progressview
            loggingInDebug("endAnimation() immediate finish animation");
            
            clearAnimation();
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        
        // Only legal from waiting. If the bar is already idle the listener is still called with
        // null so callers can proceed. If a finish is already running the call is dropped, and
        // this listener is never called.
        if (!setState(ProgressState.finishing)) {
            loggingInDebug("endAnimation() state not right | mState: " + mState);

            if (ProgressState.idle == mState && null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        
        resetProgressView();

        // The sweep starts from the factor reported by mProgressAnimation and ends at 1, pivoting
        // left like the growth, so the bar continues from its current fill to full width over
        // mFinishDuration.
        mEndAnimation = new SizeEvaluateScaleAnimation(mProgressAnimation.getEvaluatedProgressFactorX(), 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mEndAnimation.setDuration(mFinishDuration);
        mEndAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                loggingInDebug("onAnimationStart()| endanimation");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                loggingInDebug("onAnimationRepeat()| endanimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loggingInDebug("onAnimationEnd()| endanimation has end");
                
                // With no animation left, the FIT_XY image covers the whole bar, matching the
                // final scale of 1. Moving from finishing to idle is always legal, so the next
                // startAnimation can run.
                resetProgressView();
                
                setState(ProgressState.idle);
                if (null != listener) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        
        mEndAnimation.setInterpolator(mFinishAnimationInterpolator);
        // Keep the final scale after it has finished
        mEndAnimation.setFillAfter(true);
        mProgressView.setAnimation(mEndAnimation);

        mEndAnimation.start();
    }

    private void resetProgressView() {
        if (null != mProgressAnimation) {
            // Listeners are removed before cancel() because Animation.cancel() can fire
            // onAnimationEnd. Without this, cancelling the finish animation would set idle and
            // notify its listener in the middle of a restart.
            mProgressAnimation.setAnimationListener(null);
            mProgressAnimation.cancel();
        }
        if (null != mEndAnimation) {
            mEndAnimation.setAnimationListener(null);
            mEndAnimation.cancel();
        }
        mProgressView.clearAnimation();
        // ImageView ignores setImageDrawable with the drawable it already holds, so clearing to
        // null first makes the re-set take effect.
        mProgressView.setImageDrawable(null);
        setProgressDrawable(mProgressDrawable);
    }

    @Override
    public void clearAnimation() {
        loggingInDebug("clearAnimation()");
        
        // Every state may move to idle, so this check always passes.
        if (!setState(ProgressState.idle)) {
            loggingInDebug("clearAnimation() state not right | mState: " + mState);
            return;
        }

        resetProgressView();
    }

    /**
     * Allowed moves: idle to waiting or idle, waiting to finishing or idle, and finishing only to
     * idle. An illegal request leaves mState unchanged and returns false, which callers use to
     * skip their work; e.g. startAnimation during finishing gets false and does nothing.
     */
    private boolean setState(ProgressState newState) {
        loggingInDebug("---->setState() | mState= " + mState + " newState= " + newState);
        boolean isLegal = false;
        switch (mState) {
        case idle:
            isLegal = (ProgressState.waiting == newState) || (ProgressState.idle == newState);
            break;
        case waiting:
            isLegal = (ProgressState.finishing == newState) || (ProgressState.idle == newState);
            break;
        case finishing:
            isLegal = (ProgressState.idle == newState);
            break;

        default:
            break;
        }
        if (isLegal) {
            mState = newState;
        }
        return isLegal;
    }

    private static void loggingInDebug(String content) {
    }

    private static void loggingInDebug(String content, Throwable tr) {
    }
}
