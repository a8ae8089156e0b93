/*
 * Base for dialog footers. The constructor stores the context and container before calling
 * bindView, so button listeners created there can forward clicks to the container, and getView
 * returns the view that bindView produced.
 */
package com.iflytek.news.ui.dialog.abs;

import android.content.Context;
import android.view.View;

public abstract class AbsFooterView
{
    protected Context mContext;
    protected View mRoot;
    protected IFooterViewContainer mContainer;
    
    public AbsFooterView(Context context, IFooterViewContainer container)
    {
        super();
        mContext = context;
        mContainer = container;
        mRoot = bindView(context);
    }
    
    protected abstract View bindView(Context context);
    public abstract void setPositiveButton(String btnText);
    public abstract void setNegativeButton(String btnText);
    public abstract void setNeutralButton(String btnText);
    
    public View getView()
    {
        return mRoot;
    }
}
