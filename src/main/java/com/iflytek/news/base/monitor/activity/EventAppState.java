/*
 * Whole-app visibility state that monitors post on the external event bus.
 */
package com.iflytek.news.base.monitor.activity;

public enum  EventAppState {

    background,
    foreground
}
