/*
 * Shows two news items side by side in one row, each half with its own title and picture. The
 * constructor inflates the layout, builds a DoubleOnePicTopViewHolder with one ItemViewHolder per
 * half, styles both titles the same way, and stores the holder as the view's tag.
 * refreshDataInternal reads the holder back to load the two pictures.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 上面一个图片。下面是一些标签的文字
 * 
 * 
 */
public class DoubleOnePicTopNewsView extends MultiNewsView {

	private static final String TAG = "MultiOnePicTopNewsView";

	public DoubleOnePicTopNewsView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.news_template_double_one_pic_top, this);

		DoubleOnePicTopViewHolder doubleHolder = new DoubleOnePicTopViewHolder();
		// 获取左右布局
		View leftPartNewsLayout = findViewById(R.id.news_layout_template_content_part_left);
		View rightPartNewsLayout = findViewById(R.id.news_layout_template_content_part_right);

		// Each half gets its own holder, filled from ids looked up under that half only, because
		// both halves use the same ids.
		setHolder(leftPartNewsLayout, doubleHolder.leftViewHolder);
		setHolder(rightPartNewsLayout, doubleHolder.rightViewHolder);

		int minHeight = UIUtil.dip2px(context, 35.33);
		// 设置标题最小高度为35.33dp
		doubleHolder.leftViewHolder.txtViewNewsTitle.setMinHeight(minHeight);
		// Both titles get size 15 in TextView's default sp unit, at most two lines, and an
		// ellipsis at the end.
		doubleHolder.leftViewHolder.txtViewNewsTitle.setTextSize(15.0f);
		doubleHolder.leftViewHolder.txtViewNewsTitle.setMaxLines(2);
		doubleHolder.leftViewHolder.txtViewNewsTitle.setEllipsize(TextUtils.TruncateAt.END);

		doubleHolder.rightViewHolder.txtViewNewsTitle.setMinHeight(minHeight);
		doubleHolder.rightViewHolder.txtViewNewsTitle.setTextSize(15.0f);
		doubleHolder.rightViewHolder.txtViewNewsTitle.setMaxLines(2);
		doubleHolder.rightViewHolder.txtViewNewsTitle.setEllipsize(TextUtils.TruncateAt.END);

		// These are set after setHolder, so the content part of each holder is the whole half
		// layout, whatever setHolder stored there before.
		doubleHolder.leftViewHolder.layoutNewsContentPart = leftPartNewsLayout;
		doubleHolder.rightViewHolder.layoutNewsContentPart = rightPartNewsLayout;

		doubleHolder.leftViewHolder.imgViewPicContent = (ImageView) leftPartNewsLayout
				.findViewById(R.id.news_imgview_template_content_pic);
		doubleHolder.leftViewHolder.imgViewPicFlag = (ImageView) leftPartNewsLayout
				.findViewById(R.id.news_imgview_template_content_pic_flag);

		doubleHolder.rightViewHolder.imgViewPicContent = (ImageView) rightPartNewsLayout
				.findViewById(R.id.news_imgview_template_content_pic);
		doubleHolder.rightViewHolder.imgViewPicFlag = (ImageView) rightPartNewsLayout
				.findViewById(R.id.news_imgview_template_content_pic_flag);

		setTag(doubleHolder);
	}

	@Override
	protected void refreshDataInternal(NewsInfo... newsInfoArray) {
		if (IflyHelper.isEmpty(newsInfoArray)) {
			return;
		}

		// At least two items are needed, and only the first two are used: index 0 goes on the left
		// and 1 on the right. Nothing changes if either of them is null.
		if (newsInfoArray.length < 2) {
			return;
		}

		NewsInfo leftNewsInfo = newsInfoArray[0];
		NewsInfo rightNewsInfo = newsInfoArray[1];

		if (null == leftNewsInfo || null == rightNewsInfo) {
			return;
		}

		// The holder must be the one set in the constructor; if the tag is missing, the pictures
		// are not loaded.
		DoubleOnePicTopViewHolder viewHolder = (DoubleOnePicTopViewHolder) getTag();
		if (null == viewHolder) {
			Logging.d(TAG, "refreshGlobalData() while holder is null");
			return;
		}

		TemplateViewUtils.showImageContent(viewHolder.leftViewHolder.imgViewPicContent,
				viewHolder.leftViewHolder.imgViewPicFlag, leftNewsInfo, false);

		TemplateViewUtils.showImageContent(viewHolder.rightViewHolder.imgViewPicContent,
				viewHolder.rightViewHolder.imgViewPicFlag, rightNewsInfo, false);
	}

	/**
	 * Holder for one half; it adds the picture and its flag image to the shared news fields.
	 */
	public static class ItemViewHolder extends NewsItemViewHolder {
		// 图片显示
		ImageView imgViewPicContent;
		ImageView imgViewPicFlag;
	}

	public static class DoubleOnePicTopViewHolder extends MultiNewsItemViewHolder {
		ItemViewHolder leftViewHolder;
		ItemViewHolder rightViewHolder;

		public DoubleOnePicTopViewHolder() {
			leftViewHolder = new ItemViewHolder();
			rightViewHolder = new ItemViewHolder();
		}

		@Override
		public List<? extends NewsItemViewHolder> getNewsHolders() {
			// Holders come left then right. Arrays.asList gives a fixed-size list, so callers
			// cannot add or remove holders.
			return Arrays.asList(leftViewHolder, rightViewHolder);
		}
	}

}
