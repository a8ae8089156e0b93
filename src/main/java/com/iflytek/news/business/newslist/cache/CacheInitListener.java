/*
 * Callback run once a queued cache init request has been handled.
 */
package com.iflytek.news.business.newslist.cache;

public interface CacheInitListener {
    void onInitFinish();
}
