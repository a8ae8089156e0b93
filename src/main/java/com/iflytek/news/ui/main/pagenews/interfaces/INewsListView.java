/*
 * View contract for the news list. It receives the data helper and the action listener, shows
 * toasts and load tips, runs and stops a load animation for a direction, toggles top and bottom
 * pulls, scrolls by index, refreshes rows or their state, and resets or is destroyed.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.news.ui.main.pagenews.entities.ShowTipAt;

public interface INewsListView {
    void showToast(String toastContent);

    void setActionListener(IPageActionListener listener);

    void scrollToItem(int index);

    void init(IPageChannelNewsListHelper listHelper);

    void enableListPullAction(boolean enableTopPull, boolean enableBottomPull);

    void refreshListView();

    void refreshItemState();

    void showLoadTip(ShowTipAt showTipAt);

    void hideLoadTip(ShowTipAt hideTipAt);

    void showLoadAnimation(ListActionDirection actionDirection);

    void stopLoadAnimation();

    void reset();

    void destroy();
}
