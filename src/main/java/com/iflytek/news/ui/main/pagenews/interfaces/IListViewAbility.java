/*
 * Lets a caller read the visible position range and the row views on screen.
 */
package com.iflytek.news.ui.main.pagenews.interfaces;

import android.view.View;

public interface IListViewAbility {
    View getItemView(int position);
    
    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
