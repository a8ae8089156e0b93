/*
 * Places where a load tip can be shown: the list head or the middle.
 */
package com.iflytek.news.ui.main.pagenews.entities;

public enum ShowTipAt {
    list_head,
    middle
}
