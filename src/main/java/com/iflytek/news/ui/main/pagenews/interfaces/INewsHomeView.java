/*
 * Home screen view that shows a global loading view with a tip and hides it again.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

public interface INewsHomeView {
    void showNewsGlobalLoadingView(String tip);

    void hideNewsGlobalLoadingView();
}
