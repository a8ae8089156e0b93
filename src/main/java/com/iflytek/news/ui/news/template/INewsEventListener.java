package com.iflytek.news.ui.news.template;

import android.view.View;

import com.iflytek.sdk.entities.NewsInfo;

/**
 * Click callbacks from a news item view. info is the item the view showed when it was clicked.
 */
public interface INewsEventListener {

	/**
	 * 删除新闻
	 * 
	 * @param newsView
	 * @param info void
	 */
	public void onRemoveNewsClicked(View newsView, NewsInfo info);

	/**
	 * 点击了content（除图片外）
	 * 
	 * @param newsView
	 * @param info void
	 */
	public void onNewsContentPartClicked(View newsView, NewsInfo info);

}
