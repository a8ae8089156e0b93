/*
 * Requests speech details for news IDs from NewsSdkLib and reports results as
 * EventSpeechDetailList posts on the NEWS_SPEAK event bus. requestNewsDetail checks the network,
 * then the arguments, then the cached uid, and stops with an error event at the first failure.
 * Otherwise it hands the IDs to the SDK with this singleton as listener, and onSpeechInfo turns
 * the reply into a success or error event.
 */
package com.iflytek.news.business.speech.synthesize;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.UidCacheUtil;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.OnSpeechDetailListener;

import java.util.List;

public class SpeechDetailController implements OnSpeechDetailListener {

    private static final String TAG = "NewsDetailController";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SpeechDetailController mInstance;
    private Context mContext;

    public static SpeechDetailController getInstance() {
        if (null == mInstance) {
            synchronized (SpeechDetailController.class) {
                if (null == mInstance) {
                    mInstance = new SpeechDetailController();
                }
            }
        }
        return mInstance;
    }

    private SpeechDetailController() {
        // May be null; requestNewsDetail treats that as an argument error.
        mContext = ContextHolder.getApplicationContext();
    }

    public void requestNewsDetail(List<String> newsIdList) {
        // The network is checked first, so an offline call with an empty ID list reports
        // ERROR_NETWORK rather than a parameter error.
        if (!Environment.getInstance().isNetworkAvailable()) {
            Logging.i(TAG, "requestNewsDetail network not available");
            EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(NewsErrorCode.ERROR_NETWORK, "network error");
            EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
            return;
        }
        if (null == mContext ||
                null == newsIdList || 0 == newsIdList.size()) {
            Logging.i(TAG, "requestNewsDetail param not legal");
            EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(NewsErrorCode.ERROR_REQUEST_PARAM, "param not legal");
            EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
            return;
        }
        String uid = UidCacheUtil.getInstance(mContext.getApplicationContext()).getUidCache();
        // An empty uid reuses the same ERROR_REQUEST_PARAM code and tip as bad arguments, so
        // listeners cannot tell the two apart.
        if (TextUtils.isEmpty(uid)) {
            Logging.i(TAG, "requestNewsDetail uid is empty");
            EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(NewsErrorCode.ERROR_REQUEST_PARAM, "param not legal");
            EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
            return;
        }
        // The SDK takes an array, so the IDs are copied over in order.
        String[] newsIdArray = new String[newsIdList.size()];
        for (int i = 0; i < newsIdList.size(); i++) {
            newsIdArray[i] = newsIdList.get(i);
        }
        NewsSdkLib.getSdk().getSpeechDetail(uid, newsIdArray, this);
    }

    @Override
    public void onSpeechInfo(List speechInfoList, int errorCode) {
        Logging.d(TAG, "onSpeechInfo errorCode = " + errorCode);

        if (errorCode != 0) {
            EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(String.valueOf(errorCode), "failed");
            EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
            return;
        }
        if (null == speechInfoList || 0 == speechInfoList.size()) {
            EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(NewsErrorCode.ERROR_NODATA, "failed no response");
            EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
            return;
        }
        EventSpeechDetailList eventSpeechDetailList = new EventSpeechDetailList(NewsErrorCode.SUCCESS, "success");
        eventSpeechDetailList.setNewsDetailList(speechInfoList);
        EventBusManager.getEventBus(EventModuleType.NEWS_SPEAK).post(eventSpeechDetailList);
    }
}
