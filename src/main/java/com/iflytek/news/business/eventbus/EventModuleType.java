package com.iflytek.news.business.eventbus;

/**
 * 事件模块类型枚举，用于区分不同事件模块
 */
public enum EventModuleType {
    /**
     * Lists the event modules; EventBusManager gives each constant its own bus by ordinal.
     */
    DEFAULT, EXTERNAL, USER, COMMENT, VERSION_UPDATE,
    ADS, MESSAGE_BOX, NEWS_SPEAK, CHANNEL, PUSH, MONITOR, FEED_BACK,
    RELATIVE_NEWS, NEWS, SETTING
}
