/*
 * Lifecycle stages recorded per activity and carried on monitor events.
 */
package com.iflytek.news.base.monitor.activity;

public enum ActivityLifeCycle {

    onCreate,
    onStart,
    onStop,
    onPause,
    onResume,
    onDestory

}
