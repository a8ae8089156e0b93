/*
 * Event that carries a cache size, set after construction, together with the error code and tip
 * handed to EventBase.
 */
package com.iflytek.news.business.newslist.cache;

import com.iflytek.news.business.common.EventBase;

public class EventCacheList extends EventBase{
	
	private long mCacheSize;
	
	public EventCacheList(String errorCode, String errorTip) {
		super(errorCode, errorTip);
	}

	public long getCacheSize() {
		return mCacheSize;
	}

	public void setCacheSize(long mCacheSize) {
		this.mCacheSize = mCacheSize;
	}
}
