// This project's replacement of the news service SDK: the kinds of feed entry.
package com.iflytek.sdk.entities;

/**
 * 条目类型：news 新闻，ad 广告
 */
public enum NewsType {
    news,
    ad
}
