/*
 * The two pull directions of the news list, each with an int code that getValue returns: PULL_DOWN
 * is 1 and PULL_UP is 2.
 */
package com.iflytek.news.ui.main.pagenews.entities;

public enum ListActionDirection {
    PULL_DOWN(1),
    PULL_UP(2);

    int mValue = 0;

    ListActionDirection(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static ListActionDirection valueOfInt(int direction) {
        return PULL_UP;
    }
}
