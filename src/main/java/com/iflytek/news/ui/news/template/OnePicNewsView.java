/*
 * Binds one NewsInfo to a single-item view. Its holder is an OnePicViewHolder stored as the view's
 * tag, which adds image views to the shared text fields.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.sdk.entities.NewsInfo;

/**
 * 
* <p>Title: OnePicNewsView.java</p>  
 */
public class OnePicNewsView extends BaseNewsView {
	private static final String TAG = "OnePicNewsView";

	public OnePicNewsView(Context context, int templateType) {
		super(context, templateType);
	}

	public static class OnePicViewHolder extends NewsItemViewHolder {
		// 图片项
		ImageView imgViewPicContent;
		ImageView imgViewPicShadow;
		ImageView imgViewPicFlag;
	}

	@Override
	protected void refreshDataInternal(final NewsInfo newsInfo) {
		final OnePicViewHolder viewHolder = (OnePicViewHolder) getTag();

		if (null == viewHolder) {
			Logging.d(TAG, "refreshDataInternal() while holder is null");
			return;
		}

		// Only the bottom-picture template gets white text over a visible shadow and a stretched
		// picture; other types keep the defaults of their layout.
		if (NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM == this.mTemplateType) {
			viewHolder.txtViewNewsTitle.setTextColor(Color.WHITE);
			viewHolder.txtViewNewsSource.setTextColor(Color.WHITE);
			viewHolder.txtViewNewsLabel.setTextColor(Color.WHITE);

			// 中图展示
			viewHolder.imgViewPicShadow.setVisibility(View.VISIBLE);
			viewHolder.imgViewPicContent.setScaleType(ScaleType.FIT_XY);
		}

		// Only the bottom-picture template has its image height fitted to the screen width. The
		// picture is still requested for other types, and showImageContent returns early when the
		// content image view is null.
		boolean needScale = NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM == this.mTemplateType;
		TemplateViewUtils.showImageContent(viewHolder.imgViewPicContent, viewHolder.imgViewPicFlag, newsInfo, needScale);
	}

}
