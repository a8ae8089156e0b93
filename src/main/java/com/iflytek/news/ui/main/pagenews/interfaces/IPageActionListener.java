/*
 * Callbacks from the list UI to its owner: pull gestures, an animated request in a direction, and
 * clicks on an item's content or its dislike button.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.sdk.entities.NewsInfo;

public interface IPageActionListener {
    void sendRequestWithAnimation(ListActionDirection actionDirection);

    void onPullDown();

    void onPullUp();

    void onDislikeNewsClicked(NewsInfo newsInfo);

    void onContentClicked(NewsInfo newsInfo);
}
