/*
 * Static helpers that bind NewsInfo fields into template views. Text views are shown or hidden
 * depending on their content, and the type label is derived from the item type. Thumbnails are
 * loaded with Glide and fall back to a default drawable whenever the data cannot supply a picture.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.IflyHelper;
import com.iflytek.news.base.glidewrapper.GlideWrapper;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsImageData;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

/**
 * 
* <p>Title: TemplateViewUtils.java</p>  
* <p>Description: 显示辅助类，用来处理不同View的数据刷新 </p>
 */
public class TemplateViewUtils {
    
	protected static void showDefaultPics(Context context, ImageView... imgViews) {
		if (IflyHelper.isEmpty(imgViews)) {
			return;
		}
		for (ImageView imgView : imgViews) {
			
			// Uses the default drawable as both placeholder and error image, replacing whatever
			// the view showed before.
			GlideWrapper.with(context).load("")
			.placeholder(R.drawable.news_pic_default)
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.error(R.drawable.news_pic_default)
			.into(imgView);
		}
	}

	protected final static void setViewText(TextView txtView, String content) {
		if (null == txtView) {
			return;
		}

		// Null or empty text hides the view but leaves its old text in place.
		if (IflyHelper.isEmpty(content)) {
			txtView.setVisibility(View.GONE);
		}
		else {
			txtView.setText(content);
			txtView.setVisibility(View.VISIBLE);
		}
	}

	public static String getContentLabel(NewsInfo newsInfo) {
		// Returns null for a missing item or type, the ad label for ads, and an empty string for
		// all others, which setViewText turns into a hidden label.
		if (null == newsInfo || null == newsInfo.getInfoType()) {
			return null;
		} else if (NewsType.news == newsInfo.getInfoType()) {
			return "";
		} else if (NewsType.ad == newsInfo.getInfoType()) {
			return "推广";
		}
		return "";
	}

	/**
	 * 展示缩略图
	 * 
	 * @param imgView
	 * @param imgViewFlag
	 * @param newsInfo
	 * @param needScaleImg
	 *            是否需要缩放展示
	 */
	public static void showImageContent(final ImageView imgView, final ImageView imgViewFlag, final NewsInfo newsInfo,
			boolean needScaleImg) {
		if (null == imgView) {
			return;
		}
		
		final Context context = imgView.getContext();
		
		if (null != imgViewFlag) {
			// Hidden first so that every early return below leaves no stale GIF flag.
			imgViewFlag.setVisibility(View.GONE);
		}
		if (null == newsInfo) {
			// 显示默认图
			TemplateViewUtils.showDefaultPics(context, imgView);
			return;
		}

		final NewsImageData[] imageData = newsInfo.getImageData();
		if (IflyHelper.isEmpty(imageData)) {
			TemplateViewUtils.showDefaultPics(context, imgView);
			return;
		}

		// Only the first image is used.
		final NewsImageData img = imageData[0];
		if (null == img) {
			TemplateViewUtils.showDefaultPics(context, imgView);
			return;
		}
		if (needScaleImg) {
			// Scaling needs both dimensions, so a picture without them shows the default image and
			// is not loaded.
			if (img.getWidth() <= 0 || img.getHeight() <= 0) {
				TemplateViewUtils.showDefaultPics(context, imgView);
				return;
			}

			float constMarginSize = imgView.getResources().getDimensionPixelSize(R.dimen.news_common_margin_left_right);
			// The width spans the screen minus the left and right margins, and the height keeps
			// the image's aspect ratio. Example: a 1080 px screen with a 30 px margin and a
			// 600x400 image gives a width of 1020 and a height of 1020*400/600 = 680. Only the
			// height is written back.
			float contentPicWidth = Environment.getInstance().getScreenWidth() - 2 * constMarginSize;
			ViewGroup.LayoutParams paramContentImg = imgView.getLayoutParams();
			int height = (int) (contentPicWidth * img.getHeight() / img.getWidth());
			paramContentImg.height = height;

			imgView.setLayoutParams(paramContentImg);
		}

		GlideWrapper.with(context).load(img.getImageUrl())
				.placeholder(R.drawable.news_pic_default)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.error(R.drawable.news_pic_default)
				.into(imgView);
		
		if (null != imgViewFlag) {
			// A case-insensitive match on the image label decides whether the GIF flag is shown.
			if (NewsConstant.IMG_CONTENT_LABEL_GIF.equalsIgnoreCase(img.getLabel())) {
				imgViewFlag.setVisibility(View.VISIBLE);
			} else {
				imgViewFlag.setVisibility(View.GONE);
			}
		}
	}
}
