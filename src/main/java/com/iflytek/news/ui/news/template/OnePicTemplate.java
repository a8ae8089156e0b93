/*
 * Builds single-item news views from one layout resource. It derives the template type from the
 * layout id and inflates the layout into a new OnePicNewsView. It then collects the child views
 * into an OnePicViewHolder and stores that holder as the view's tag, where OnePicNewsView reads it
 * when binding.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.newsclient.R;

/**
 * 
* <p>Title: OnePicTemplate.java</p>  
 */
public class OnePicTemplate extends AbsNewsTemplate {

	private final int mLayoutResId;
	
	public OnePicTemplate(int layoutResId) 
	{
		this.mLayoutResId = layoutResId;
	}
	
	@Override
	public BaseNewsView generateNewsViewInternal(Context context) 
	{
		// Layout ids other than the three known ones fall back to the no-picture type.
		int templateType = NewsConstant.NEWS_TEMPLATE_NO_PIC;
		
		if(mLayoutResId == R.layout.news_template_right_pic_comment)
		{
			templateType = NewsConstant.NEWS_TEMPLATE_ONE_PIC_RIGHT;
		}
		else if(mLayoutResId == R.layout.news_template_middle_pic_comment)
		{
			templateType = NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM;
		}
		else if(mLayoutResId == R.layout.news_template_no_pic_comment)
		{
			templateType = NewsConstant.NEWS_TEMPLATE_NO_PIC;
		}
		
		OnePicNewsView root = new OnePicNewsView(context, templateType);
		// Inflated with root as parent, so the layout's views are attached to it and can be found
		// through root below.
		LayoutInflater.from(context).inflate(mLayoutResId, root);

		final OnePicNewsView.OnePicViewHolder holder = new OnePicNewsView.OnePicViewHolder();
		setHolder(root, holder);
		
		if(mLayoutResId == R.layout.news_template_right_pic_comment)
		{
			// Right-picture titles are capped at two lines, ending in an ellipsis.
			holder.txtViewNewsTitle.setMaxLines(2);
			holder.txtViewNewsTitle.setEllipsize(TextUtils.TruncateAt.END);
		}

		// Image ids absent from the chosen layout leave these fields null.
		holder.imgViewPicContent = (ImageView) root.findViewById(R.id.news_imgview_template_content_pic);
		holder.imgViewPicFlag = (ImageView) root.findViewById(R.id.news_imgview_template_content_pic_flag);
		holder.imgViewPicShadow = (ImageView) root.findViewById(R.id.news_imgview_pic_shadow);

		root.setTag(holder);
		return root;
	}
}
