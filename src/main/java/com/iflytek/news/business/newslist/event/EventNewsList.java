/*
 * Event carrying a list of NewsInfo items, its count, whether the items came from cache, and which
 * kind of list operation produced them.
 */
package com.iflytek.news.business.newslist.event;

import com.iflytek.news.business.common.EventBase;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.List;

public class EventNewsList extends EventBase {

    /**
     * Set separately from mNewsList, so nothing here keeps it equal to the list's size.
     */
    private int mNewsSize;
    private List<NewsInfo> mNewsList;
    private boolean mIsCache;
    private EventNewsType mEventNewsType;

    public EventNewsList(String errorCode, String errorTip) {
        super(errorCode, errorTip);
        // An event whose type is never set reports pullup.
        mEventNewsType = EventNewsType.pullup;
    }

    public int getNewsSize() {
        return mNewsSize;
    }

    public void setNewsSize(int newsSize) {
        this.mNewsSize = newsSize;
    }

    public boolean isCache() {
        return mIsCache;
    }

    public void setIsCache(boolean isCache) {
        this.mIsCache = isCache;
    }

    public List<NewsInfo> getNewsList() {
        return mNewsList;
    }

    public void setNewsList(List<NewsInfo> newsList) {
        this.mNewsList = newsList;
    }

    public EventNewsType getEventNewsType() {
        return mEventNewsType;
    }

    public void setEventNewsType(EventNewsType eventNewsType) {
        this.mEventNewsType = eventNewsType;
    }

    @Override
    public String toString() {
        return "EventNewsList{" +
                ", mNewsSize=" + mNewsSize +
                ", mIsCache=" + mIsCache +
                "} " + super.toString();
    }
}
