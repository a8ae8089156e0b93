/*
 * Kinds of news list event; EventNewsList defaults to pullup.
 */
package com.iflytek.news.business.newslist.event;

public enum EventNewsType {
    init, release, pullup
}
