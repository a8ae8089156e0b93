/*
 * Receives footer button clicks so the owning dialog can dispatch them.
 */
package com.iflytek.news.ui.dialog.abs;

import android.view.View;

public interface IFooterViewContainer
{
    void onClickFooterView(View view);
}
