/*
 * One row of the news list. A row is either a single NewsInfo, with type TYPE_NEWS_INFO and the
 * item in info, or a pair, with type TYPE_NEWS_INFO_LEFT_RIGHT and the items in leftInfo and
 * rightInfo. PageChannelNewsListHelper builds these rows, and NewsContentAdapter picks a view for
 * each row by its type.
 */
package com.iflytek.news.ui.main.pagenews.entities;

import com.iflytek.sdk.entities.NewsInfo;

public class NewsListData {
    /**
     * NewsContentAdapter adds this to the template view type count when it reports
     * getViewTypeCount.
     */
    public static final int OTHER_TYPE_COUNT = 1;
    public static final int TYPE_NEWS_INFO = 1;
    public static final int TYPE_NEWS_INFO_LEFT_RIGHT = 2;

    public NewsInfo rightInfo;
    public NewsInfo leftInfo;
    public NewsInfo info;
    public int type;

    public NewsListData(int type, NewsInfo info) {
        this.type = type;
        this.info = info;
    }

    public NewsListData(int type, NewsInfo leftInfo, NewsInfo rightInfo) {
        this.type = type;
        this.leftInfo = leftInfo;
        this.rightInfo = rightInfo;
    }

    /**
     * Equality uses only type and info, and hashCode uses the same two fields, so the two stay
     * consistent; leftInfo and rightInfo take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsListData that = (NewsListData) o;

        if (type != that.type) return false;
        return !(info != null ? !info.equals(that.info) : that.info != null);

    }

    @Override
    public int hashCode() {
        int result = info != null ? info.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "NewsListData{" +
                "rightInfo=" + rightInfo +
                ", leftInfo=" + leftInfo +
                ", info=" + info +
                ", type=" + type +
                '}';
    }
}
