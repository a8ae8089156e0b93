/*
 * LinearLayout whose measured size is clamped to an optional maximum width and height, read from
 * the news_max_width and news_max_height attributes or set in code.
 */
package com.iflytek.news.ui.dialog.abs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.newsclient.R;

public class RangeLinearLayout extends LinearLayout
{
    
    private int mMaxHeight, mMaxWidth;

    public RangeLinearLayout(Context context)
    {
        this(context, null);
    }
    
    public RangeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeLinearLayout);
        
        // An absent attribute leaves the limit at Integer.MAX_VALUE, which means unbounded. The
        // one-argument constructor passes null attributes, so both limits start unbounded.
        mMaxHeight = (int) ta.getDimension(R.styleable.RangeLinearLayout_news_max_height, Integer.MAX_VALUE);
        mMaxWidth = (int) ta.getDimension(R.styleable.RangeLinearLayout_news_max_width, Integer.MAX_VALUE);
        
        ta.recycle();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured normally first, and only the final size is cut; for example, 1000
        // px measured against a 972 px limit becomes 972.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int measuredHeight = getMeasuredHeight();
        if (measuredHeight > mMaxHeight)
        {
            measuredHeight = mMaxHeight;
        }
        
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth > mMaxWidth)
        {
            measuredWidth = mMaxWidth;
        }
        
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
    /**
     * Takes effect at the next measure pass.
     */
    public void setMaxWidth(int maxWidth)
    {
        mMaxWidth = maxWidth;
    }
    
    public void setMaxHeight(int maxHeight)
    {
        mMaxHeight = maxHeight;
    }
    
}
