/*
 * Loads news list pages from the SDK and keeps them in NewsInfoCacheHelper, reporting every
 * outcome as an EventNewsList on the NEWS event bus instead of through return values.
 * requestNewsInfo checks the network and the context, then makes sure a uid is cached, fetching
 * one from the SDK first if needed. It then queues a request for 8 items on the "recommend"
 * channel through RequestTask, which spaces sends at least 1000 ms apart. MyGetFlowsListener saves
 * successful pages into the cache with their slide mode and posts them, while failures post an
 * error code with size 0. initCache and releaseCache post init and release events once the cache
 * helper calls back, and release is skipped during speech synthesis.
 */
package com.iflytek.news.business.newslist;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.UidCacheUtil;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.newslist.cache.CacheInitListener;
import com.iflytek.news.business.newslist.cache.CacheReleaseListener;
import com.iflytek.news.business.newslist.cache.NewsInfoCacheHelper;
import com.iflytek.news.business.newslist.event.EventNewsList;
import com.iflytek.news.business.newslist.event.EventNewsType;
import com.iflytek.news.business.speech.synthesize.SynthesizerController;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.OnGetFlowsListener;
import com.iflytek.sdk.OnGetUserIdListener;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.List;

/**
 * 新闻列表控制器，负责获取新闻列表信息并维护新闻列表缓存，
 * 结果通过事件总线通知
 *
 */
public class NewsListController implements INewsListController {
    private static final String TAG = "NewsListController";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NewsListController mInstance;
    /** 上下文 */
    private Context mContext;

    /** 缓存控制器 */
    private NewsInfoCacheHelper mCacheHelper;

    /**默认请求数量*/
    private static final int DEFAULT_REQUEST_COUNT = 8;

    /**请求任务*/
    private RequestTask mRequestTask;

    /**默认最低频率**/
    private static final int DEFAULT_REQUEST_FREQUENCY = 1000;

    public static NewsListController getInstance() {
        if (null == mInstance) {
            synchronized (NewsListController.class) {
                if (null == mInstance) {
                    mInstance = new NewsListController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Async mode is set, so overlapping requests are queued with a delay rather than rejected with
     * ERROR_REQUEUST_RUNNING.
     */
    private NewsListController() {
        mCacheHelper = new NewsInfoCacheHelper();
        mContext = ContextHolder.getApplicationContext();
        mRequestTask = new RequestTask(mContext);
        // 设置默认的请求频率
        mRequestTask.setRequestParam(true, DEFAULT_REQUEST_FREQUENCY);
    }


    /**
     * 初始化，提供给外界初始化调用新闻缓存信息的方法。
     */
    @Override
    public void initCache() {
        if (null != mCacheHelper) {
            // The cache helper calls back when loading finishes, and only then is the cached list
            // read and announced.
            mCacheHelper.init(new CacheInitListener() {
                @Override
                public void onInitFinish() {
                    Logging.d(TAG, "onInitFinish");
                    notifyInitCache();
                }
            });
        }
    }

    /**
     * 缓存初始化结果通知
     */
    private void notifyInitCache() {
        if (null != mCacheHelper) {
            List<NewsInfo> newsInfoList = mCacheHelper.getCacheNewsList();
            // 无缓存数据不需要通知
            if(null == newsInfoList || newsInfoList.size() <= 0){
                return;
            }
            EventNewsList eventNewsList = new EventNewsList(NewsErrorCode.SUCCESS, "init cache");
            eventNewsList.setNewsSize(newsInfoList.size());
            eventNewsList.setNewsList(newsInfoList);
            // 类型标志为缓存初始化
            eventNewsList.setEventNewsType(EventNewsType.init);
            EventBusManager.getEventBus(EventModuleType.NEWS).post(eventNewsList);
        }
    }


    /**
     * 新闻列表请求方法
     *
     * @param slideMode 滑动模式
     */
    @Override
    public void requestNewsInfo(int slideMode) {
        sendRequest(slideMode);
    }

    /**
     * 获取存储缓存的新闻列表
     *
     * @return 新闻列表
     */
    @Override
    public List<NewsInfo> getCacheNewsList() {
        return mCacheHelper.getCacheNewsList();
    }

    /**
     * 获取当前缓存的首个新闻数据
     *
     * @return 新闻信息vo
     */
    @Override
    public NewsInfo getFirstNewsInfo() {
        return mCacheHelper.getFirstNewsInfo();
    }

    /**
     * 获取当前缓存的最后一个新闻数据
     *
     * @return 新闻信息vo
     */
    @Override
    public NewsInfo getLastNewsInfo() {
        return mCacheHelper.getLastNewsInfo();
    }

    /**
     * 获取缓存新闻列表的大小
     *
     * @return 缓存新闻的数量
     */
    @Override
    public int getNewsInfoListSize() {
        return mCacheHelper.getCacheNewsListSize();
    }

    /**
     * 释放缓存，合成播放期间不释放；<br/>
     * 释放完成后通过事件总线通知当前缓存的数量。
     */
    @Override
    public void releaseCache() {
        // 正在合成播放时，不释放当前的列表，保证正常的播放逻辑
        if (SynthesizerController.getInstance().isSynthesizing()) {
            Logging.d(TAG, "releaseCache but is speeching");
            return;
        }
        // Passes DEFAULT_REQUEST_COUNT (8) to the cache helper. The posted event reports however
        // many items remain afterwards.
        mCacheHelper.releaseNewsList(DEFAULT_REQUEST_COUNT, new CacheReleaseListener() {
            @Override
            public void onCacheRelease() {
                // The size is read inside the callback, so it reflects the cache after release,
                // not before.
                int cacheSize = mCacheHelper.getCacheNewsListSize();
                EventNewsList eventNewsList = new EventNewsList(NewsErrorCode.SUCCESS, "release cache");
                // 设置事件类型为cache释放
                eventNewsList.setEventNewsType(EventNewsType.release);
                eventNewsList.setNewsSize(cacheSize);
                EventBusManager.getEventBus(EventModuleType.NEWS).post(eventNewsList);
            }
        });
    }

    /**
     * 查询指定位置新闻信息
     *
     * @param position 指定的位置
     */
    @Override
    public NewsInfo queryNewsInfo(int position) {
        return mCacheHelper.queryCacheInfo(position);
    }

    /**
     * 发送新闻列表请求，该方法内部实现了请求的判断逻辑，对于符合条件的就请求，
     * 不符合条件的拒绝，结果通过事件总线通知。
     *
     * @param slideMode 滑动模式
     */
    private void sendRequest(int slideMode) {
        //无网络
        if (!Environment.getInstance().isNetworkAvailable()) {
            // Posted with no size set, and nothing is queued.
            Logging.i(TAG, "requestNewsInfo network not available");
            EventNewsList event = new EventNewsList(NewsErrorCode.ERROR_NETWORK, "network error");
            EventBusManager.getEventBus(EventModuleType.NEWS).post(event);
            return;
        }

        //参数有误
        if (null == mContext) {
            Logging.i(TAG, "requestNewsInfo param not legal");
            EventNewsList event = new EventNewsList(NewsErrorCode.ERROR_REQUEST_PARAM, "param not legal");
            EventBusManager.getEventBus(EventModuleType.NEWS).post(event);
            return;
        }

        //获取标识
        String uidCache = UidCacheUtil.getInstance(mContext).getUidCache();

        //无缓存时，优先请求uid
        if (TextUtils.isEmpty(uidCache)) {
            Logging.i(TAG, "uidCache is empty not request");
            // With no cached uid, the request waits for the SDK to supply one. The slideMode
            // captured here is used once the callback arrives.
            NewsSdkLib.getSdk().getUserId(new OnGetUserIdListener() {
                @Override
                public void onGetUserId(int errorCode, String uid) {
                    Logging.d(TAG, "SDK init errorCode = " + errorCode + uid);
                    if (TextUtils.isEmpty(uid)) {
                        Logging.d(TAG, "onAnonlogin uid is empty");
                        EventNewsList event = new EventNewsList(NewsErrorCode.ERROR_NO_UID, "no uid cache");
                        event.setNewsSize(0);
                        EventBusManager.getEventBus(EventModuleType.NEWS).post(event);
                    } else {
                        // 保存uid缓存后继续执行正常的请求
                        UidCacheUtil.getInstance(mContext).saveUidCache(uid);
                        startRequestImpl(uid, slideMode);
                    }
                }
            });
        } else {
            startRequestImpl(uidCache, slideMode);
        }
    }

    /**
     * 开始数据请求，依据接口的要求组织入参
     *
     * @param uid       标识
     * @param slideMode 滑动模式
     */
    private void startRequestImpl(String uid, int slideMode) {
        // 合成播放中，请求场景标记为1
        int scene = 0;
        // Scene 1 marks a request made during speech synthesis and 0 any other request, matching
        // RequestTask's 0 news screen and 1 voice screen.
        if (SynthesizerController.getInstance().isSynthesizing()) {
            scene = 1;
        }

        if (null != mRequestTask) {
            // City is null, and the request count 8 is the same value releaseCache later passes to
            // the cache helper.
            mRequestTask.addRequest(uid, /** 频道 **/"recommend", DEFAULT_REQUEST_COUNT,
                    /** 城市代码 **/null, slideMode, scene,
                    new MyGetFlowsListener(slideMode));
        }
    }

    /**
     * 内部定义了一个数据请求的回调监听对象
     */
    private class MyGetFlowsListener implements OnGetFlowsListener {
        /**滑动模式*/
        private int mSlideMode = 2;

        /**
         * The field default of 2 is always overwritten here.
         */
        public MyGetFlowsListener(int slideMode) {
            mSlideMode = slideMode;
        }

        @Override
        public void onGetFlows(List newsInfoList, int error) {
            // Any non-zero code is posted as a string with size 0. This includes
            // ERROR_REQUEUST_RUNNING, which RequestTask reports through this same listener in
            // non-async mode.
            if (error != 0) {
                EventNewsList event = new EventNewsList(String.valueOf(error), "failed");
                event.setNewsSize(0);
                EventBusManager.getEventBus(EventModuleType.NEWS).post(event);

                return;
            }
            // A zero error code with a null list is reported as ERROR_NODATA instead of success.
            if (newsInfoList == null) {
                EventNewsList event = new EventNewsList(NewsErrorCode.ERROR_NODATA, "failed no data");
                event.setNewsSize(0);
                EventBusManager.getEventBus(EventModuleType.NEWS).post(event);

                return;
            }

            // An empty list still takes this path: it is saved and posted as SUCCESS with size 0.
            if (null != mCacheHelper) {
                mCacheHelper.saveNewsCache(newsInfoList, mSlideMode);

                EventNewsList event = new EventNewsList(NewsErrorCode.SUCCESS, "success");
                event.setNewsSize(newsInfoList.size());
                event.setNewsList(newsInfoList);
                EventBusManager.getEventBus(EventModuleType.NEWS).post(event);
            }
        }
    }

}
