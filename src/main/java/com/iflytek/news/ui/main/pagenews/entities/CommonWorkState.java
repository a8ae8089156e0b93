/*
 * Lifecycle states; isWorking is true only for the working state.
 */
package com.iflytek.news.ui.main.pagenews.entities;

public enum CommonWorkState {
    idle,
    init,
    working,
    reset,
    destroyed;

    public static boolean isWorking(CommonWorkState state) {
        return state == working;
    }
}
