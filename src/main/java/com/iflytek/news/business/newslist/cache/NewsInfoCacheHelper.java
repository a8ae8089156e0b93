/*
 * Keeps an ordered in-memory list of NewsInfo items, gives each an order ID, and pushes copies of
 * the list to SynthesizerIdList. Saves and reads run on the caller's thread. Init and release are
 * posted as messages to a private HandlerThread, run there in the order sent, and report back
 * through listeners called on that worker thread. After construction every read and write of
 * mCache happens inside mCacheLock, which lets both threads share it.
 */
package com.iflytek.news.business.newslist.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.speech.synthesize.SynthesizerConstant;
import com.iflytek.news.business.speech.synthesize.SynthesizerIdList;
import com.iflytek.sdk.entities.NewsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class NewsInfoCacheHelper {

    private static final String TAG = "NewsInfoCacheHelper";
    /**
     * Items run in ascending order ID from head to tail.
     */
    private LinkedList<NewsInfo> mCache;

    private HandlerThread mHandlerThread;
    private CacheHandler mCacheHandler;
    private static final int MSG_INIT = 0x01;
    private static final int MSG_RELEASE = 0x02;

    /**
     * A separate lock object is needed because handleRelease reassigns mCache, so locking on
     * mCache itself would not guard the new list.
     */
    private Object mCacheLock = new Object();

    /**
     * Numbering after a reset, or on an empty cache, starts one above this, at 10002.
     */
    private static final int DEFAULT_ORDERID = 10001;

    public NewsInfoCacheHelper() {
        mCache = new LinkedList<NewsInfo>();
        initWorkThread();
    }

    public void init(CacheInitListener cacheInitListener) {
        Logging.d(TAG, "init");
        Message msg = mCacheHandler.obtainMessage();
        msg.what = MSG_INIT;
        msg.obj = cacheInitListener;
        mCacheHandler.sendMessage(msg);
    }

    private void initWorkThread() {
        mHandlerThread = new HandlerThread(TAG);
        // Java thread priority 2 is below Thread.NORM_PRIORITY of 5, so cache work is scheduled at
        // lower priority than normal threads.
        mHandlerThread.setPriority(2);
        mHandlerThread.start();
        // getLooper waits until the started thread has prepared its Looper, so the handler can be
        // built right after start.
        mCacheHandler = new CacheHandler(this, mHandlerThread.getLooper());
    }

    /**
     * Runs on the caller's thread, unlike init and release; null or empty input changes nothing
     * and skips the SynthesizerIdList update.
     */
    public void saveNewsCache(List<NewsInfo> list, int direction) {
        if (null == list || 0 == list.size()) {
            Logging.i(TAG, "saveNewsCache list is empty");
            return;
        }
        handleSaveImpl(list, direction);

        updateSynthesizeList();
    }

    private void updateSynthesizeList() {
        // A new list object is handed to SynthesizerIdList rather than mCache itself; the NewsInfo
        // items inside are still shared.
        List<NewsInfo> newsDetailList = new ArrayList<NewsInfo>();
        synchronized (mCacheLock) {
            if (null != mCache && mCache.size() > 0) {
                for (NewsInfo newsInfo : mCache) {
                    newsDetailList.add(newsInfo);
                }
                SynthesizerIdList.getInstance().updateNewsInfoList(newsDetailList);
            }
        }
    }

    /**
     * Returns the head item, which holds the lowest order ID, or null when the cache is empty.
     */
    public NewsInfo getFirstNewsInfo() {
        synchronized (mCacheLock) {
            if (null != mCache && mCache.size() > 0) {
                return mCache.getFirst();
            }
            return null;
        }
    }

    public NewsInfo getLastNewsInfo() {
        synchronized (mCacheLock) {
            if (null != mCache && mCache.size() > 0) {
                return mCache.getLast();
            }
            return null;
        }
    }

    /**
     * Example for DIRECTION_NEXT: if the last cached item has order ID 10003 and two items arrive,
     * they get 10004 and 10005 and are appended; on an empty cache they get 10002 and 10003. Any
     * other direction clears the cache first and numbers from 10002. setOrderId changes the
     * caller's own NewsInfo objects, and those same objects are stored.
     */
    private void handleSaveImpl(List<NewsInfo> list, int direction) {
        synchronized (mCacheLock) {
            int startOrderId = DEFAULT_ORDERID;
            int index = 1;
            if (direction == SynthesizerConstant.DIRECTION_NEXT) {
                if (null != mCache && mCache.size() > 0) {
                    startOrderId = mCache.getLast().getOrderId();
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setOrderId(startOrderId + (index++));
                    mCache.addLast(list.get(i));
                }
            } else {
                mCache.clear();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setOrderId(startOrderId + (index++));
                    mCache.addLast(list.get(i));
                }
            }
        }
    }

    /**
     * Runs on the worker thread. It pushes the same copy as updateSynthesizeList when the cache is
     * non-empty, then calls a non-null listener even if the cache was empty, still holding
     * mCacheLock.
     */
    private void handleInit(CacheInitListener cacheInitListener) {
        synchronized (mCacheLock) {
            if (null != mCache && mCache.size() > 0) {
                List<NewsInfo> newsDetailList = new ArrayList<NewsInfo>();
                for (NewsInfo newsInfo : mCache) {
                    newsDetailList.add(newsInfo);
                }
                SynthesizerIdList.getInstance().updateNewsInfoList(newsDetailList);
            }
            if (null != cacheInitListener) {
                cacheInitListener.onInitFinish();
            }
        }
    }

    /**
     * Keeps the last leftCount items, which are the newest. If the cache holds fewer than
     * leftCount items, it stays as it is. A count of zero or below empties it. The listener is
     * called in every case.
     */
    private void handleRelease(CacheReleaseListener cacheReleaseListener, int leftCount) {
        synchronized (mCacheLock) {
            if (null != mCache && mCache.size() >= leftCount) {
                LinkedList<NewsInfo> tempNewsList = new LinkedList<NewsInfo>();
                // Example: size 5 and leftCount 2 copy indexes 3 and 4.
                for (int i = mCache.size() - leftCount; i < mCache.size(); i++) {
                    tempNewsList.add(mCache.get(i));
                }
                mCache = tempNewsList;
            }
            // Runs on the worker thread while mCacheLock is still held.
            if (null != cacheReleaseListener) {
                cacheReleaseListener.onCacheRelease();
            }
        }
    }

    /**
     * Returns null, not an empty list, when nothing is cached; otherwise returns a new ArrayList
     * the caller may change without touching the cache.
     */
    public ArrayList<NewsInfo> getCacheNewsList() {
        synchronized (mCacheLock) {
            if (null == mCache || 0 == mCache.size()) {
                Logging.i(TAG, "getCacheNewsList no cache");
                return null;
            }
            ArrayList<NewsInfo> otherList = new ArrayList<NewsInfo>();
            for (NewsInfo newsInfo : mCache) {
                otherList.add(newsInfo);
            }
            return otherList;
        }
    }

    /**
     * Linear scan returning the first item whose order ID matches, or null if none does or the
     * cache is empty.
     */
    public NewsInfo queryCacheInfo(int orderId) {
        synchronized (mCacheLock) {
            if (null == mCache || 0 == mCache.size()) {
                Logging.i(TAG, "queryCacheInfo no cache");
                return null;
            }
            for (NewsInfo cacheInfo : mCache) {
                if (orderId == cacheInfo.getOrderId()) {
                    return cacheInfo;
                }
            }
            return null;
        }
    }

    public int getCacheNewsListSize() {
        synchronized (mCacheLock) {
            if (null == mCache || 0 == mCache.size()) {
                Logging.i(TAG, "getNewsInfoListSize no cache");
                return 0;
            }
            return mCache.size();
        }
    }

    /**
     * Queues a trim to the worker thread, with leftCount in arg1 and the listener in obj; the call
     * returns before the trim happens.
     */
    public void releaseNewsList(int leftCount, CacheReleaseListener cacheReleaseListener) {
        Message msg = mCacheHandler.obtainMessage();
        msg.what = MSG_RELEASE;
        msg.arg1 = leftCount;
        msg.obj = cacheReleaseListener;
        mCacheHandler.sendMessage(msg);
    }

    private static class CacheHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the helper alive; once the helper is collected,
         * later messages are dropped.
         */
        private WeakReference<NewsInfoCacheHelper> mPReference;

        public CacheHandler(NewsInfoCacheHelper pInstance, Looper looper) {
            super(looper);
            mPReference = new WeakReference<NewsInfoCacheHelper>(pInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsInfoCacheHelper pInstance = mPReference.get();
            if (pInstance == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT:
                    Logging.d(TAG, "MSG_INIT");
                    CacheInitListener cacheInitListener = null;
                    // A null obj fails instanceof, so init then runs with no listener.
                    if (msg.obj instanceof CacheInitListener) {
                        cacheInitListener = (CacheInitListener) msg.obj;
                    }
                    pInstance.handleInit(cacheInitListener);
                    break;
                case MSG_RELEASE:
                    Logging.d(TAG, "MSG_RELEASE");
                    CacheReleaseListener cacheReleaseListener = null;
                    if (null != msg.obj && msg.obj instanceof CacheReleaseListener) {
                        cacheReleaseListener = (CacheReleaseListener) msg.obj;
                    }
                    pInstance.handleRelease(cacheReleaseListener, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
