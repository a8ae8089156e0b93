/*
 * Throttles news list requests by posting them as messages to a Handler on the main looper, which
 * calls NewsSdkLib.getFlows and records the send time. addRequest delays a request by the minimum
 * interval when another is already pending or when the last send was within that interval;
 * otherwise it sends at once. In non-async mode, a request arriving while one is pending is
 * rejected through its listener with ERROR_REQUEUST_RUNNING instead of being queued.
 * setRequestParam changes the defaults of async mode and 1000 ms, and affects only requests added
 * afterwards.
 */
package com.iflytek.news.business.newslist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.OnGetFlowsListener;

/**
 * 内部请求任务，控制新闻列表请求的频率
 *
 */
public class RequestTask {

    /** 上下文 */
    private Context mContext;
    /** 最小请求频率*/
    private static final int DEFAULT_MIN_FREQUENT = 1000;
    /** 是否异步请求*/
    private static final boolean DEFAULT_ALLOW_REQUEST_ASYNC = true;
    /** 最小请求频率*/
    private int mMinRequestFrequent = DEFAULT_MIN_FREQUENT;
    /** 是否异步请求*/
    private boolean mAllowRequestAsync = DEFAULT_ALLOW_REQUEST_ASYNC;
    /**请求任务*/
    private TaskHandler mTaskHandler;

    /**消息：添加延时请求任务*/
    private static final int MSG_ADD_TASK_DELAY = 1;
    /**
     * 最后一次请求时间
     */
    private long mLastRequestTime;

    /**
     * Binding the handler to the main looper means getFlows is always called on the main thread,
     * whichever thread calls addRequest.
     */
    public RequestTask(Context context){
        mContext = context;
        mTaskHandler = new TaskHandler(Looper.getMainLooper());
    }

    /**
     * 设置请求参数
     * @param requestAsync 是否异步请求
     * @param minRequestFrequent 最小请求间隔(ms)
     */
    public void setRequestParam(boolean requestAsync,int minRequestFrequent){
        // No bounds check: the value is used directly as the message delay in milliseconds.
        mMinRequestFrequent = minRequestFrequent;
        mAllowRequestAsync = requestAsync;
    }

    /**
     * 获取上下文
     * @return 上下文
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * 内部异步请求入口
     * @param uid 用户标识
     * @param channel 频道ID
     * @param requestCount 请求数量
     * @param city 城市ID
     * @param slideMode 滑动模式
     * @param scene 获取新闻信息数据场景；0：新闻界面；1：语音界面
     * @param listener 获取数据本部回调监听
     */
    public void addRequest(final String uid, final String channel, final int requestCount, final String city, final int slideMode, final int scene, final OnGetFlowsListener listener){
        // 参数有误，直接放弃请求
        if(TextUtils.isEmpty(uid)){
            // An empty uid is dropped without calling the listener, so the caller receives no
            // result event for it.
            Logging.i(getTag(),"addRequest but request param is empty");
            return;
        }
        // In sync mode a request goes out the same way only while none is pending.
        if(mAllowRequestAsync || !mTaskHandler.hasMessages(MSG_ADD_TASK_DELAY)){
            Message message = mTaskHandler.obtainMessage();
            message.what = MSG_ADD_TASK_DELAY;
            TaskMsg taskMsg = new TaskMsg();
            taskMsg.channel = channel;
            taskMsg.uid =  uid;
            taskMsg.city = city;
            taskMsg.requestCount = requestCount;
            taskMsg.scene = scene;
            taskMsg.slideMode = slideMode;
            taskMsg.getFlowsListener = listener;
            message.obj = taskMsg;

            // 如果已有延时任务，本次任务同样延时发送
            if(mTaskHandler.hasMessages(MSG_ADD_TASK_DELAY)){
                Logging.i(getTag(),"addRequest has message delay 1000ms");
                mTaskHandler.sendMessageDelayed(message,mMinRequestFrequent);
            }else{
                Logging.i(getTag(),"addRequest has message no delay");
                // 无延时任务
                long currentTimeDiff = System.currentTimeMillis() - mLastRequestTime;
                // 最后一次请求时间在阀值内，延时请求任务
                if(currentTimeDiff >= 0 && currentTimeDiff <= mMinRequestFrequent){
                    Logging.i(getTag(),"addRequest request <= min frequent, delay send");
                    mTaskHandler.sendMessageDelayed(message,mMinRequestFrequent);
                }else{
                    // 已经超过指定的时间，不需要延时，直接发出请求
                    mTaskHandler.sendMessage(message);
                }
            }
        }else{
            // 不允许异步执行，判断是否是请求期间，是请求期间就不允许在请求
            if(mTaskHandler.hasMessages(MSG_ADD_TASK_DELAY)){
                Logging.i(getTag(),"addPbRequest but current task is requesting");
                if(null != listener){
                    // The rejection goes through the normal callback with a null list and a
                    // non-zero code parsed from NewsErrorCode, so NewsListController posts it as a
                    // failure event.
                    listener.onGetFlows(null,Integer.parseInt(NewsErrorCode.ERROR_REQUEUST_RUNNING));
                }
            }
        }
    }

    /**
     * Protected so subclasses can give their log lines a different tag.
     */
    protected String getTag() {
        return "NewsListRequestTask";
    }

    /**
     * 异步执行请求Handler，执行NewsSdkLib的获取新闻列表的方法
     */
    private class TaskHandler extends Handler{
        /**
         * 使用指定的事件循环创建Handler
         *
         * @param looper 事件循环
         */
        TaskHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ADD_TASK_DELAY:
                    Logging.d(getTag(), "MSG_ADD_TASK_DELAY");
                    if(null != msg && msg.obj instanceof TaskMsg){
                        TaskMsg taskMsg =(TaskMsg) msg.obj;
                        // Every addRequest argument is passed through unchanged. The time recorded
                        // just after this call is when the request was sent, not when results came
                        // back.
                        NewsSdkLib.getSdk().getFlows(taskMsg.uid,taskMsg.channel,taskMsg.requestCount,taskMsg.slideMode,taskMsg.city,taskMsg.scene,taskMsg.getFlowsListener);
                        // 保存本次请求的时间
                        mLastRequestTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 任务消息，保证拥有请求获取新闻列表的入参
     */
    private class TaskMsg{
        /**
         * Plain carrier for the addRequest arguments between queuing and handling. Each message
         * gets its own instance.
         */
        public  String uid;
        public String channel;
        public String city;
        public int requestCount;
        public int scene;
        public int slideMode;
        public OnGetFlowsListener getFlowsListener;
    }

}
