/*
 * Contract kept by the news list adapter: wiring a listener, a list ability and a data helper,
 * refreshing row state, resetting and destroying.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

public interface INewsContentAdapter {
    void setActionListener(IPageActionListener listener);

    void setListAbility(IListViewAbility listAbility);
    
    void init(IPageChannelNewsListHelper listHelper);

    void refreshItemState();

    void reset();

    void destroy();
}
