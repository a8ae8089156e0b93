/*
 * Base class for one news item row. refreshData binds a NewsInfo in a fixed order: it stores the
 * item, reports an ad's first display, fills the title, label, source and click listeners shared
 * by all templates, and then calls the subclass's refreshDataInternal. The shared parts are
 * reached through a NewsItemViewHolder kept in the view's tag, which a subclass must set; without
 * it those steps are skipped and a line is logged. updateItemReadState later recolors the text for
 * speech and read state, and depends on the NewsInfo stored by refreshData.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.business.log.AdsActionController;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

public abstract class BaseNewsView extends RelativeLayout {

	private static final String TAG = "NewsView";

	protected Context mContext;

	protected int mTemplateType;

	/**
	 * 当前这个新闻view显示的新闻数据
	 */
	protected NewsInfo mCurrentNewsInfo;

	/**
	 * 事件通知
	 */
	protected INewsEventListener mEventListener;

	public BaseNewsView(Context context, int templateType) {
		super(context);
		mContext = context;
		mTemplateType = templateType;
	}

	/**
	 * 设置新闻事件通知
	 * 
	 * @param eventListener
	 * void
	 */
	public void setNewsEventListener(INewsEventListener eventListener) {
		mEventListener = eventListener;
	}

	public final NewsInfo getShowingNewsInfo() {
		return mCurrentNewsInfo;
	}

	/**
	 * 刷新数据
	 * 
	 * @param info void
	 */
	public final void refreshData(final NewsInfo info) {
		if (null == info) {
			return;
		}

		mCurrentNewsInfo = info;

		recordAdsViewShowEvent(info);

		refreshGlobalData(info);
		refreshDataInternal(info);
	}

	/**
	 * 每次显示出来的是广告，就记录一次广告前端显示
	 * 
	 * @param info void
	 */
	private void recordAdsViewShowEvent(NewsInfo info) {
		if (NewsType.ad != info.getInfoType()) {
			return;
		}
		// The flag lives on the NewsInfo itself and is set before reporting, so binding the same
		// ad again in a recycled row reports its display only once.
		boolean isAdsNoticed = info.isAdsNoticed();
		Logging.d(TAG, "refreshData() isAdsNoticed= " + isAdsNoticed);
		if (isAdsNoticed) {
			return;
		}
		info.setAdNoticed(true);

		AdsActionController.getInstance().handleShowAdsInfo(info.getAdsParam());
	}

	private void refreshGlobalData(final NewsInfo info) {
		NewsItemViewHolder viewHolder = (NewsItemViewHolder) getTag();
		if (null == viewHolder) {
			Logging.d(TAG, "refreshGlobalData() while holder is null");
			return;
		}
		// 标题
		TemplateViewUtils.setViewText(viewHolder.txtViewNewsTitle, info.getNewsTitle());
		// 标识
		TemplateViewUtils.setViewText(viewHolder.txtViewNewsLabel, TemplateViewUtils.getContentLabel(info));
		// This color is set on every bind, so a label recolored by updateItemReadState for the
		// one-pic-bottom template gets this color back.
		viewHolder.txtViewNewsLabel.setTextColor(Color.parseColor("#2a90d7"));
		// 来源
		UIUtil.setViewText(viewHolder.txtViewNewsSource, info.getSourceName());
		// New listeners are made on each bind and capture this bind's info, so a recycled row
		// reports the item it now shows. The event listener is read at click time, so it may be
		// set after binding.
		viewHolder.btnDislike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mEventListener) {
					mEventListener.onRemoveNewsClicked(view, info);
				}
			}
		});
		viewHolder.layoutNewsContentPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mEventListener) {
					mEventListener.onNewsContentPartClicked(view, info);
				}
			}
		});

	}

	/**
	 * 刷新数据
	 * 
	 * @param info void
	 */
	protected abstract void refreshDataInternal(NewsInfo info);

	/**
	 * 修改item的阅读状态
	 * 
	 * @param isCanSpeech
	 * @param newsReadedFlag
	 * @param listTTSState
	 * @param itemTTSState
	 * void
	 */
	public void updateItemReadState(boolean isCanSpeech, int newsReadedFlag, int listTTSState, int itemTTSState) {
		NewsItemViewHolder viewHolder = (NewsItemViewHolder) getTag();
		if (null == viewHolder) {
			Logging.d(TAG, "holder is null " + this);
			return;
		}

		TextView txtViewTitle = viewHolder.txtViewNewsTitle;
		TextView txtViewSource = viewHolder.txtViewNewsSource;
		TextView txtViewLabel = viewHolder.txtViewNewsLabel;

		{
			// 列表不处于状态1、2时，条目按状态3显示
			switch (listTTSState) {
				case NewsConstant.READ_STATE_PLAYING:
				case NewsConstant.READ_STATE_PAUSE:
					break;
				default:
					itemTTSState = NewsConstant.READ_STATE_IDLE;
					break;
			}

			// For example, list PLAYING with item PAUSE keeps PAUSE and paints the title
			// COLOR_ITEM_READING. Any other list state turns an item that is PLAYING into IDLE, so
			// newsReadedFlag picks the color.
			switch (itemTTSState) {
				case NewsConstant.READ_STATE_PLAYING:
					// Playing and paused change only the title; the source and label keep their
					// current colors.
					txtViewTitle.setTextColor(AbsNewsTemplate.COLOR_ITEM_READING);
					break;
				case NewsConstant.READ_STATE_PAUSE:
					txtViewTitle.setTextColor(AbsNewsTemplate.COLOR_ITEM_READING);
					break;
				default:
					switch (newsReadedFlag) {
						case NewsConstant.NEWS_READED: {
							// mCurrentNewsInfo must have been set by refreshData before this
							// branch, since it is dereferenced here. The one-pic-bottom template
							// recolors the title, source and label together, and other templates
							// recolor only the title.
							if (mCurrentNewsInfo.isMatchTemplate(NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM)) {
								txtViewTitle.setTextColor(AbsNewsTemplate.READED_TITLE_COLOR_WHITE);
								txtViewSource.setTextColor(AbsNewsTemplate.READED_TITLE_COLOR_WHITE);
								txtViewLabel.setTextColor(AbsNewsTemplate.READED_TITLE_COLOR_WHITE);
							}
							else {
								txtViewTitle.setTextColor(AbsNewsTemplate.READED_TITLE_COLOR);
							}
						}
							break;
						default: {
							if (mCurrentNewsInfo.isMatchTemplate(NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM)) {
								txtViewTitle.setTextColor(Color.WHITE);
								txtViewSource.setTextColor(Color.WHITE);
								txtViewLabel.setTextColor(Color.WHITE);
							}
							else {
								txtViewTitle.setTextColor(AbsNewsTemplate.COMMON_TITLE_COLOR);
							}
						}
							break;
					}
					break;
			}
		}
	}

	/**
	 * 是否显示分割线
	 * 
	 * @param visible void
	 */
	public void setLineDividerVisible(boolean visible) {
		NewsItemViewHolder viewHolder = (NewsItemViewHolder) getTag();
		if (null == viewHolder) {
			Logging.d(TAG, "setLineDividerVisible() holder is null " + this);
			return;
		}
		// Only the bottom padding changes. It is the divider height when visible and 0 otherwise,
		// while the other three sides keep their current values.
		int paddingLeft = viewHolder.root.getPaddingLeft();
		int paddingRight = viewHolder.root.getPaddingRight();
		int paddingTop = viewHolder.root.getPaddingTop();
		int paddingBottom = 0;

		if (visible) {
			paddingBottom = getResources().getDimensionPixelSize(R.dimen.news_item_divider_height);
		}

		viewHolder.root.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

}
