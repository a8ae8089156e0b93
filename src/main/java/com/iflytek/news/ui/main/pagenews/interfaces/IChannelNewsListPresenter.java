/*
 * Presenter contract for one channel's news list. It takes a list view and a home view, sends news
 * requests in a pull direction with or without animation, passes playing and read state to items,
 * scrolls to items and is destroyed.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.sdk.entities.NewsInfo;

public interface IChannelNewsListPresenter {
    void setNewsPageView(INewsListView listView);

    void setNewsHomeView(INewsHomeView homeView);

    void enterHome();

    void sendNewsRequest(ListActionDirection actionDirection);

    void sendNewsRequestWithAnimation(ListActionDirection actionDirection);

    void updatePlayingState(NewsInfo newsInfo, int playingState);

    void updatePlayingState(int playingState);

    void updateUserReadState(NewsInfo newsInfo, int readState);

    void scrollToFirstNewsItem();

    void scrollToNewsItem(NewsInfo newsInfo);

    void destroy();
}
