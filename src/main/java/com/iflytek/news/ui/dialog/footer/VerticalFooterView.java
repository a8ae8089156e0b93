/*
 * Footer with up to three buttons, inflated from news_vertical_thin_dialog_footer_layout, where
 * every button click goes to the container for dispatch by id. The positive and neutral buttons
 * sit inside their own areas, and their setters show the whole area before setting the text. The
 * negative button's setter only changes its text.
 */
package com.iflytek.news.ui.dialog.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.iflytek.news.ui.dialog.abs.AbsFooterView;
import com.iflytek.news.ui.dialog.abs.IFooterViewContainer;
import com.iflytek.newsclient.R;

public class VerticalFooterView extends AbsFooterView
{
    private Button mPositiveBtn, mNegativeBtn, mNeutralBtn;
    /**
     * Visibility is switched on these areas rather than on the buttons, so any other views inside
     * an area appear together with its button.
     */
    private View mPositiveBtnArea, mNeutralBtnArea;
    
    public VerticalFooterView(Context context, IFooterViewContainer container)
    {
        super(context, container);
    }
    
    @Override
    protected View bindView(Context context)
    {
        final View footerLayout = LayoutInflater.from(context).inflate(R.layout.news_vertical_thin_dialog_footer_layout,
                null);
        
        mPositiveBtnArea = footerLayout.findViewById(R.id.news_positive_btn_area);
        mNeutralBtnArea = footerLayout.findViewById(R.id.news_neutral_btn_area);
        
        // Looked up inside their areas, so each button must be a descendant of its area in the
        // layout, or findViewById returns null here.
        mPositiveBtn = (Button)mPositiveBtnArea.findViewById(R.id.news_positive_btn);
        mNeutralBtn = (Button)mNeutralBtnArea.findViewById(R.id.news_neutral_btn);
        mNegativeBtn = (Button)footerLayout.findViewById(R.id.news_negative_btn);
        
        mPositiveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mContainer.onClickFooterView(v);
            }
        });
        
        // Among the footers here, only this one wires a neutral button, so the dialog's neutral
        // handler is reached through it.
        mNeutralBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mContainer.onClickFooterView(v);
            }
        });
        
        mNegativeBtn.setOnClickListener(new View.OnClickListener()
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
        mPositiveBtnArea.setVisibility(View.VISIBLE);
        
        mPositiveBtn.setText(btnText);
    }
    
    @Override
    public void setNegativeButton(String btnText)
    {
        mNegativeBtn.setText(btnText);
    }
    
    @Override
    public void setNeutralButton(String btnText)
    {
        // Showing the area is what makes the neutral button appear; setting the text alone would
        // leave it hidden if the layout hides the area.
        mNeutralBtnArea.setVisibility(View.VISIBLE);
        
        mNeutralBtn.setText(btnText);
    }
    
}
