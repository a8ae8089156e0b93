/*
 * Base dialog that wraps a subclass's content view in a width-limited horizontal layout and guards
 * showing and dismissing. The constructor calls beforeContentViewBind and then bindContentView.
 * show() runs doInit, applies gravity, runs the show-animation hook and sizes the window before
 * the platform show. dismiss() marks the dialog as dismissed, then either runs the hide-animation
 * hook, which ends in notifyHideAnimEnd, or dismisses directly. Both paths share the mDismissed
 * flag, so an instance can't be shown again once it has been dismissed.
 */
package com.iflytek.news.ui.dialog.abs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.common.util.log.Logging;

public abstract class AbsCommonDialog extends Dialog
{
    /**
     * Holds the RangeLinearLayout wrapper, not the view returned by bindContentView. It stays null
     * when that method returns null, which makes dismiss skip the hide animation.
     */
    protected View mContentView;
    protected Context mContext;
    
    /**
     * Set on the first dismiss and never cleared, so after that both show() and dismiss() do
     * nothing.
     */
    private boolean mDismissed;
    
    public AbsCommonDialog(Context context, int theme)
    {
        super(context, theme);
        
        mContext = context;
        // Both hooks run inside the superclass constructor chain, before subclass field
        // initializers and constructor bodies have run, so overrides can't rely on subclass fields
        // set there.
        beforeContentViewBind(context);
        View view = bindContentView(context);
        
        if (view != null)
        {
            // The wrapper centres the content horizontally and lets show() cap its width.
            RangeLinearLayout wrapView = new RangeLinearLayout(context);
            wrapView.setOrientation(LinearLayout.HORIZONTAL);
            wrapView.addView(view);
            wrapView.setGravity(Gravity.CENTER_HORIZONTAL);
            setContentView(wrapView);
            
            mContentView = wrapView;
        }
    }
    
    /**
     * Zero keeps the gravity from the theme; any other value is written to the window attributes
     * in show().
     */
    protected int getGravity()
    {
        return 0;
    }
    
    public abstract String getTag();

    protected void beforeContentViewBind(Context context)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "beforeContentViewBind()");
        }
    }
    
    /**
     * May return null, in which case the dialog has no content view and neither animation hook
     * runs.
     */
    protected abstract View bindContentView(Context context);

    protected void runShowAnim(View contentView)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "runShowAnim()");
        }
    }
    
    protected void doInit()
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "doInit()");
        }
    }
    
    /**
     * Overrides that animate must call notifyHideAnimEnd when the animation ends, because on this
     * path that is where the window is removed.
     */
    protected void runHideAnim(View contentView)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "runHideAnim()");
        }
        
        notifyHideAnimEnd();
    }
    
    @Override
    public void show()
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "show()");
        }
        
        // Skips the show when the dialog is already visible or has been dismissed.
        if (!isShowing() && !mDismissed)
        {
            // 如果上下文环境已经finish了，则忽略本次dialog弹出
            if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing())
            {
                if (Logging.isDebugLogging())
                {
                    Logging.d(getTag(), "context is not valid, ignore");
                }
                return;
            }
            
            doInit();
            
            int gravity = getGravity();
            if (gravity != 0)
            {
                getWindow().getAttributes().gravity = gravity;
            }
            
            if (mContentView != null)
            {
                runShowAnim(mContentView);
            }
            
            // 全屏弹框
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // A full-width dialog takes the whole screen width. Otherwise the wrapper is capped at
            // 90% of it; for example, a 1080 px wide screen gives a 972 px limit.
            if (isMatchScreenWidth())
            {
                getWindow().getAttributes().width = width;
            }
            else if (mContentView instanceof RangeLinearLayout)
            {
                int maxWidth = (int)(dm.widthPixels * 0.9);
                
                ((RangeLinearLayout) mContentView).setMaxWidth(maxWidth);
            }
            
            super.show();
        }
        else
        {
            if (Logging.isDebugLogging())
            {
                Logging.d(getTag(), "isShowing or dismissed, ignore");
            }
        }
        
    }
    
    /**
     * Return true to make the window span the full screen width instead of using the 90% cap.
     */
    protected boolean isMatchScreenWidth()
    {
        return false;
    }

    @Override
    public void dismiss()
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "dismiss()");
        }
        
        if (!mDismissed)
        {
            if (Logging.isDebugLogging())
            {
                Logging.d(getTag(), "dialog is not dismissed");
            }
            
            mDismissed = true;
            // With a content view, the window is removed later by notifyHideAnimEnd; without one,
            // it is removed here.
            if (mContentView != null)
            {
                if (Logging.isDebugLogging())
                {
                    Logging.d(getTag(), "contentView is not null, run hide anim");
                }
                runHideAnim(mContentView);
            }
            else
            {
                if (Logging.isDebugLogging())
                {
                    Logging.d(getTag(), "contentView is null, super dismiss");
                }
                
                // Any exception from the platform dismiss is logged when debug logging is on, then
                // swallowed, so dismiss() never throws.
                try
                {
                    super.dismiss();
                }
                catch (Exception e)
                {
                    if (Logging.isDebugLogging())
                    {
                        Logging.d(getTag(), "dismiss() e = " + e);
                    }
                }
            }
        }
        else
        {
            if (Logging.isDebugLogging())
            {
                Logging.d(getTag(), "dialog is dismissed, ignore");
            }
        }
    }
    
    /**
     * Completes the dismissal started in dismiss(). It calls the platform dismiss directly because
     * this class's dismiss() would return early, with mDismissed already set.
     */
    protected void notifyHideAnimEnd()
    {
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "notifyHideAnimEnd()");
        }
        
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            if (Logging.isDebugLogging())
            {
                Logging.d(getTag(), "notifyHideAnimEnd() e = " + e);
            }
        }
        
        if (Logging.isDebugLogging())
        {
            Logging.d(getTag(), "dialog dismiss from window");
        }
    }
}
