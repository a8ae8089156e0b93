/*
 * Holds the list rows built from NewsInfo items together with a load tip string. Views read the
 * rows by position and can look up the position of a NewsInfo.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

import com.iflytek.news.ui.main.pagenews.entities.NewsListData;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.List;

public interface IPageChannelNewsListHelper {
    String getLoadTip();

    void setLoadTip(String loadTip);

    void updateNewsList(List<NewsInfo> cacheNewsList);

    boolean isNewsListEmpty();

    int getNewsListSize();

    NewsListData getNewsItem(int position);

    int getPosition(NewsInfo newsInfo);


}
