/*
 * Two-button footer inflated from news_thin_dialog_footer_layout; clicks on its negative and
 * positive buttons go to the container, which dispatches them by id. Revealing the positive button
 * also shows the splitter but leaves the negative button's background alone, and setNeutralButton
 * has no effect.
 */
package com.iflytek.news.ui.dialog.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.iflytek.news.ui.dialog.abs.AbsFooterView;
import com.iflytek.news.ui.dialog.abs.IFooterViewContainer;
import com.iflytek.newsclient.R;

public class ThinFooterView extends AbsFooterView
{
    /**
     * Set in bindView while AbsFooterView's constructor runs; leaving them without initializers
     * keeps those values.
     */
    private Button mPositiveBtn, mNegativeBtn;
    private View mBtnSplitter;
    
    public ThinFooterView(Context context, IFooterViewContainer container)
    {
        super(context, container);
    }
    
    @Override
    protected View bindView(Context context)
    {
        final View footerLayout = LayoutInflater.from(context).inflate(R.layout.news_thin_dialog_footer_layout, null);
        // These ids match the ones AbsComposeDialog dispatches on.
        mPositiveBtn = (Button)footerLayout.findViewById(R.id.news_positive_btn);
        mNegativeBtn = (Button)footerLayout.findViewById(R.id.news_negative_btn);
        mBtnSplitter = footerLayout.findViewById(R.id.news_btn_splitter);
        
        mNegativeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mContainer.onClickFooterView(v);
            }
        });
        
        mPositiveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mContainer.onClickFooterView(v);
            }
        });
        
        return footerLayout;
    }
    
    public void setPositiveButton(String btnText)
    {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(btnText);
        
        mBtnSplitter.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setNegativeButton(String btnText)
    {
        // Only the text changes; the negative button keeps the visibility the layout gives it.
        mNegativeBtn.setText(btnText);
    }
    
    @Override
    public void setNeutralButton(String btnText)
    {
        
    }
    
}
