/*
 * Binds a group of NewsInfo items to one composite row of news items. refreshData stores the
 * items, reports the first exposure of any ad, fills the shared title, label, source and click
 * handlers of each per-item holder, then passes the array to the subclass through
 * refreshDataInternal. The view's tag must hold a MultiNewsItemViewHolder whose holders line up by
 * index with the data. updateItemReadState later recolours titles from the stored list, so it
 * needs an earlier refreshData call.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.business.log.AdsActionController;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

import java.util.Arrays;
import java.util.List;

/**
 * 
* <p>Title: MultiNewsView.java</p>  
* <p>Description: 多个新闻显示实现</p>
 */
public abstract class MultiNewsView extends LinearLayout {
	private static final String TAG = "MultiNewsView";
	protected Context mContext;
	protected List<NewsInfo> mNewsInfoList;
	/**
	 * Read when a click happens, not when handlers are attached, so a listener set after
	 * refreshData still receives clicks; while it is null, clicks do nothing.
	 */
	protected INewsEventListener mEventListener;

	public MultiNewsView(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setNewsEventListener(INewsEventListener eventListener) {
		this.mEventListener = eventListener;
	}

	public final void refreshData(final NewsInfo... dataArray) {
		// A null or empty array leaves the view and the stored list unchanged.
		if (IflyHelper.isEmpty(dataArray)) {
			return;
		}

		// Kept so updateItemReadState can pair items with holders by index without being given the
		// data again.
		mNewsInfoList = Arrays.asList(dataArray);
		recordAdsViewShowEvent(dataArray);// 记录广告曝光事件
		refreshGlobalData(dataArray);
		// Runs after the common fields are bound, so a subclass can override any of them.
		refreshDataInternal(dataArray);
	}

	private void recordAdsViewShowEvent(NewsInfo... dataArray) {
		for (final NewsInfo newsInfo : dataArray) {
			// Null entries and non-ad items are skipped; the noticed flag lives on the NewsInfo
			// object, so binding the same object again reports nothing.
			if (null != newsInfo && NewsType.ad == newsInfo.getInfoType()) {
				boolean isAdsNoticed = newsInfo.isAdsNoticed();
				Logging.d(TAG, "refreshData() isAdsNoticed= " + isAdsNoticed);
				if (!isAdsNoticed) {
					newsInfo.setAdNoticed(true);// 设置成已上报，防止一条多次上报
					AdsActionController.getInstance().handleShowAdsInfo(newsInfo.getAdsParam());
				}
			}
		}
	}

	private void refreshGlobalData(NewsInfo... dataArray) {
		final MultiNewsItemViewHolder multiViewHolder = (MultiNewsItemViewHolder) getTag();
		final List<? extends NewsItemViewHolder> viewHolderList = multiViewHolder.getNewsHolders();

		if (IflyHelper.isEmpty(viewHolderList)) {
			Logging.d(TAG, "refreshGlobalData() while holder is null");
			return;
		}

		// Holders are paired with data by position, so a count mismatch skips the common fields
		// for every item; the subclass step in refreshData still runs.
		if (viewHolderList.size() != dataArray.length) {
			Logging.d(TAG, "refreshGlobalData() while data size not legal");
			return;
		}

		for (int i = 0; i < viewHolderList.size(); i++) {
			final NewsItemViewHolder viewHolder = viewHolderList.get(i);
			final NewsInfo info = dataArray[i];

			// 基础项的设置
			if (null != info) {
				// A null entry leaves its holder showing whatever it showed before. An empty label
				// hides the label view, and getContentLabel returns one for every non-ad item.
				TemplateViewUtils.setViewText(viewHolder.txtViewNewsTitle, info.getNewsTitle());
				TemplateViewUtils.setViewText(viewHolder.txtViewNewsLabel, TemplateViewUtils.getContentLabel(info));
				viewHolder.txtViewNewsLabel.setTextColor(Color.parseColor("#2a90d7"));
				UIUtil.setViewText(viewHolder.txtViewNewsSource, info.getSourceName());

				// 不喜欢按钮的设置
				viewHolder.btnDislike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mEventListener) {
							mEventListener.onRemoveNewsClicked(v, info);
						}
					}
				});

				// 新闻主体点击
				viewHolder.layoutNewsContentPart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mEventListener) {
							mEventListener.onNewsContentPartClicked(v, info);
						}
					}
				});
			}
		}
	}

	/**
	 * 刷新Item数据
	 * 
	 * @param newsDataList
	 */
	protected abstract void refreshDataInternal(NewsInfo... newsDataList);

	/**
	 * 更新列表项阅读状态
	 * @param listTTSState 列表播放状态，非1、2时各项按未播放处理
	 */
	public void updateItemReadState(final int listTTSState) {
		final MultiNewsItemViewHolder multiViewHolder = (MultiNewsItemViewHolder) getTag();
		final List<? extends NewsItemViewHolder> viewHolderList = multiViewHolder.getNewsHolders();

		if (IflyHelper.isEmpty(viewHolderList)) {
			Logging.d(TAG, "updateItemReadState() while holder is null");
			return;
		}

		// A mismatch between the holder count and the stored list count leaves every title colour
		// unchanged.
		if (viewHolderList.size() != this.mNewsInfoList.size()) {
			Logging.d(TAG, "updateItemReadState() while data size not legal");
			return;
		}

		for (int i = 0; i < viewHolderList.size(); i++) {
			final NewsItemViewHolder viewHolder = viewHolderList.get(i);
			final NewsInfo info = this.mNewsInfoList.get(i);
			// A null entry leaves its holder untouched, as in refreshGlobalData.
			if (null == info) {
				continue;
			}

			final TextView txtViewTitle = viewHolder.txtViewNewsTitle;
			// 播放状态
			int itemTTSState = info.getSpeechState();
			// 已阅读状态
			final int newsReadedFlag = info.getNewsReaded();
		
			// Item states count only while the list itself is playing or paused; any other list
			// state forces every item to idle. Example: a list that is idle and an item marked
			// playing gives idle, so the title colour comes from the read flag.
			switch(listTTSState) {
			case NewsConstant.READ_STATE_PLAYING:
			case NewsConstant.READ_STATE_PAUSE:
				break;
			default:
				itemTTSState = NewsConstant.READ_STATE_IDLE;
				break;
			}
			// Playing and paused items share the reading colour; idle items use the read or common
			// colour, chosen by the read flag.
			switch (itemTTSState) {
			case NewsConstant.READ_STATE_PAUSE:
			case NewsConstant.READ_STATE_PLAYING:
				txtViewTitle.setTextColor(AbsNewsTemplate.COLOR_ITEM_READING);
				break;
			default:
				if (newsReadedFlag == NewsConstant.NEWS_READED) {
					txtViewTitle.setTextColor(AbsNewsTemplate.READED_TITLE_COLOR);
				} else {
					txtViewTitle.setTextColor(AbsNewsTemplate.COMMON_TITLE_COLOR);
				}
				break;
			}
		}
	}

	/**
	 * Looks up the shared holder fields by their ids inside view; an id absent from the layout
	 * leaves that field null, and the root must be a LinearLayout.
	 */
	public static void setHolder(View view, NewsItemViewHolder holder) {
		holder.root = (LinearLayout) view.findViewById(R.id.news_item_root);
		holder.txtViewNewsTitle = (TextView) view.findViewById(R.id.news_txtview_template_content_newstitle);

		holder.txtViewNewsLabel = (TextView) view.findViewById(R.id.news_txtview_template_content_label);
		holder.txtViewNewsSource = (TextView) view.findViewById(R.id.news_txtview_template_content_source);

		holder.btnDislike = view.findViewById(R.id.news_imgview_template_content_dislike);
	}
}
