/*
 * Callback run after a queued cache release request has been handled.
 */
package com.iflytek.news.business.newslist.cache;

public interface CacheReleaseListener {
    void onCacheRelease();
}
