/*
 * Builds the dialog content as a vertical stack of header, top splitter, body, bottom splitter and
 * footer. Each section is added only when its bind method returns a view, and is followed by its
 * matching on…Bind hook. The footer is an AbsFooterView created with this dialog as its container,
 * so its button clicks come back through onClickFooterView and are dispatched by view id to the
 * negative, positive or neutral handler. Each handler calls the listener given to the matching
 * set…Button method, or dismisses the dialog when none was given.
 */
package com.iflytek.news.ui.dialog.abs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.newsclient.R;

public abstract class AbsComposeDialog extends AbsBaseDialog implements IFooterViewContainer
{
    
    /**
     * Assigned while the superclass constructor runs, so it must have no field initializer; an
     * initializer would run afterwards and reset it to null.
     */
    private AbsFooterView mFooterView;
    /**
     * A null listener means the matching button just dismisses the dialog.
     */
    private View.OnClickListener mNeutralClick, mNegativeClick, mPositiveClick;
    
    public AbsComposeDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View bindContentView(Context context)
    {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        View headerView = bindHeaderView(context);
        if (headerView != null)
        {
            root.addView(headerView);
            onHeaderViewBind(headerView);
        }
        
        View topSplitter = bindTopSplitter(context);
        if (topSplitter != null)
        {
            root.addView(topSplitter);
            onTopSplitterBind(topSplitter);
        }
        
        View bodyView = bindBodyView(context);
        if (bodyView != null)
        {
            root.addView(bodyView);
            onBodyViewBind(bodyView);
        }
        
        View bottomSplitter = bindBottomSplitter(context);
        if (bottomSplitter != null)
        {
            root.addView(bottomSplitter);
            onBottomSplitterBind(bottomSplitter);
        }
        
        mFooterView = bindFooterView(context, this);
        // A footer whose getView returns null still receives the button setters but adds nothing
        // to the layout.
        if (mFooterView != null)
        {
            View footerLayout = mFooterView.getView();
            if (footerLayout != null)
            {
                root.addView(footerLayout);
                onFooterViewBind(footerLayout);
            }
        }
        
        // Runs after every section is in place, receiving the root before the base class wraps it.
        onContentViewBind(root);
        
        return root;
    }
    
    protected void onContentViewBind(View contentView)
    {

    }
    
    protected View bindHeaderView(Context context)
    {
        return null;
    }
    
    protected void onHeaderViewBind(View headerView)
    {

    }
    
    protected View bindTopSplitter(Context context)
    {
        return null;
    }
    
    protected void onTopSplitterBind(View topSplitter)
    {

    }
    
    protected abstract View bindBodyView(Context context);
    
    protected void onBodyViewBind(View bodyView)
    {

    }
    
    protected View bindBottomSplitter(Context context)
    {
        return null;
    }
    
    protected void onBottomSplitterBind(View bottomSplitter)
    {

    }
    
    protected AbsFooterView bindFooterView(Context context, IFooterViewContainer container)
    {
        return null;
    }
    
    protected void onFooterViewBind(View footerView)
    {

    }
    
    /**
     * A set listener replaces the default dismiss, so it must dismiss the dialog itself if the
     * dialog should close.
     */
    protected void onClickNegativeBtn(View view)
    {
        if (mNegativeClick != null)
        {
            mNegativeClick.onClick(view);
        }
        else
        {
            dismiss();
        }
    }
    
    protected void onClickNeutralBtn(View view)
    {
        if (mNeutralClick != null)
        {
            mNeutralClick.onClick(view);
        }
        else
        {
            dismiss();
        }
    }
    
    protected void onClickPositiveBtn(View view)
    {
        if (mPositiveClick != null)
        {
            mPositiveClick.onClick(view);
        }
        else
        {
            dismiss();
        }
    }
    
    /**
     * Ids other than the three button ids are ignored.
     */
    @Override
    public void onClickFooterView(View view)
    {
        int id = view.getId();
        
        if (id == R.id.news_negative_btn)
        {
            onClickNegativeBtn(view);
        }
        else if (id == R.id.news_positive_btn)
        {
            onClickPositiveBtn(view);
        }
        else if (id == R.id.news_neutral_btn)
        {
            onClickNeutralBtn(view);
        }
    }
    
    /**
     * The text reaches the footer only if one was bound, but the listener is stored either way;
     * passing a null listener restores the dismiss default.
     */
    public void setPositiveButton(String btnText, View.OnClickListener listener)
    {
        if (mFooterView != null)
        {
            mFooterView.setPositiveButton(btnText);
        }
        
        mPositiveClick = listener;
    }
    
    public void setNegativeButton(String btnText, View.OnClickListener listener)
    {
        if (mFooterView != null)
        {
            mFooterView.setNegativeButton(btnText);
        }
        
        mNegativeClick = listener;
    }
    
    public void setNeutralButton(String btnText, View.OnClickListener listener)
    {
        if (mFooterView != null)
        {
            mFooterView.setNeutralButton(btnText);
        }
        
        mNeutralClick = listener;
    }
    
}
