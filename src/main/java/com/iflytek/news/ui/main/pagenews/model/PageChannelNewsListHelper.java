/*
 * Keeps the rows the news list shows, rebuilt from a list of NewsInfo on each updateNewsList call,
 * plus a load tip string. A rebuild drops items that NewsInfoUtil.isLegal rejects. It joins a
 * left-template item and the legal right-template item after it into one pair row, and every other
 * legal item becomes a single row. Readers then fetch rows by position, or find a single row's
 * position by order id.
 */
package com.iflytek.news.ui.main.pagenews.model;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.business.newslist.NewsInfoUtil;
import com.iflytek.news.ui.main.pagenews.entities.NewsListData;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageChannelNewsListHelper;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class PageChannelNewsListHelper implements IPageChannelNewsListHelper {
    private static final String TAG = "PageChannelNewsListHelper";

    /**
     * Created once and filled in place: updates clear it and refill it, and the field is never
     * replaced.
     */
    private ArrayList<NewsListData> mNewsDataList = new ArrayList<NewsListData>();

    private String loadErrorTip;

    public String getLoadTip() {
        return loadErrorTip;
    }

    @Override
    public void setLoadTip(String loadErrorTip) {
        this.loadErrorTip = loadErrorTip;
    }


    public void updateNewsList(List<NewsInfo> newsList) {
        // Clearing before adding means each update replaces the whole list. An input that
        // IflyHelper.isEmpty reports as empty leaves no rows, because transformData returns an
        // empty list for it.
        mNewsDataList.clear();
        mNewsDataList.addAll(transformData(newsList));
        Logging.d(TAG, "updateNewsList()| result size= " + mNewsDataList.size());
    }

    @Override
    public boolean isNewsListEmpty() {
        return IflyHelper.isEmpty(mNewsDataList);
    }

    public int getNewsListSize() {
        int size = mNewsDataList.size();
        Logging.d(TAG, "getNewsListSize()| size= " + size);

        return size;
    }


    @Override
    public NewsListData getNewsItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to size - 1.
        return mNewsDataList.get(position);
    }

    @Override
    public int getPosition(NewsInfo info) {
        // Only single rows can match, compared by order id; pair rows have a null info and are
        // passed over. The method returns -1 if no row matches, and info must be non-null whenever
        // any single row exists.
        for (int i = 0; i < mNewsDataList.size(); i++) {
            NewsListData data = mNewsDataList.get(i);
            NewsInfo tmpInfo = data.info;

            if (null != tmpInfo && tmpInfo.getOrderId() == info.getOrderId()) {
                return i;
            }
        }
        return -1;
    }

    private static List<NewsListData> transformData(List<NewsInfo> newsList) {
        List<NewsListData> newsDataList = new ArrayList<NewsListData>();

        if (IflyHelper.isEmpty(newsList)) {
            return newsDataList;
        }

        //check the legality and analyze the news type
        for (int i = 0; i < newsList.size(); i++) {
            final NewsInfo info = newsList.get(i);
            if (!NewsInfoUtil.isLegal(info)) {
                continue;
            }

            NewsListData adapterData = null;
            // A left item is paired with the item after it, and both are consumed together. For
            // example, [A, L, R, B] gives the rows A, L|R and B. A left item that is the last in
            // the list is dropped.
            if (info.isMatchTemplate(NewsConstant.NEWS_TEMPLATE_LAYOUT_LEFT)) { //if template for left
                if (i + 1 >= newsList.size()) { // can't find the right news info
                    continue;
                }

                NewsInfo rightNewsInfo = newsList.get(++i);
                if (!NewsInfoUtil.isLegal(rightNewsInfo)
                        || !rightNewsInfo.isMatchTemplate(NewsConstant.NEWS_TEMPLATE_LAYOUT_RIGHT)) { // right info is not legal
                    continue;
                }
                adapterData = new NewsListData(NewsListData.TYPE_NEWS_INFO_LEFT_RIGHT, info,
                        rightNewsInfo);
            } else if (info.isMatchTemplate(NewsConstant.NEWS_TEMPLATE_LAYOUT_RIGHT)) { //currently ,do nothing
                // A right item that is not preceded by a left item is skipped.
                continue;
            } else {
                // Any legal item with neither template becomes a single row.
                adapterData = new NewsListData(NewsListData.TYPE_NEWS_INFO, info);
            }
            newsDataList.add(adapterData);
        }
        return newsDataList;
    }
}
