/*
 * Runs news read-aloud as a singleton state machine. Public calls, speech engine callbacks and
 * event-bus events all become messages on one HandlerThread, where SynthesizeHandler fetches and
 * caches news details, tells the engine to speak, and moves through the shared id list. Notices
 * for the listener are reposted to the main looper through NoticeHandler. mTtsState (idle,
 * prepare, play, pause) decides which messages take effect, so the order of posts matters: a
 * prepare message must run before the play message it enables. mCacheList, mPendingDetailCount and
 * mRepeatFailCount tie detail requests to their answers.
 */
package com.iflytek.news.business.speech.synthesize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.base.monitor.system.event.EventPhoneStateChanged;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.log.NewsLogController;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsSpeechInfo;
import com.iflytek.speech.SynthesizerFactory;
import com.iflytek.speech.interfaces.ISynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tts控制器
 */
public final class SynthesizerController implements ISynthesizerListener
{
    /**
     * Goes from idle to prepare in MSG_PLAYPREPARE_CB, then to play in MSG_PLAYBEGIN_CB,
     * MSG_PLAYRESUME_CB or any completion that arrives while not idle. It goes to pause in
     * MSG_PLAYPAUSE_CB, and back to idle on a new start or in MSG_PLAYFIN_CB. Any value other than
     * idle counts as synthesizing.
     */
    public enum TtsState
    {
        idle, // 闲置
        prepare, // 准备中
        play, // 播放中
        pause, // 暂停
    }

    private static final String TAG = "SynthesizerController";
    /**
     * Volatile, so the double-checked creation in getInstance gives other threads a fully built
     * controller.
     */
    private static volatile SynthesizerController mInstance = null; // 实例
    private Context mContext; // 上下文
    /**
     * Written only through the synchronized setTtsState. The work thread reads it through
     * getTtsState, and isSynthesizing reads it under mLock.
     */
    private TtsState mTtsState = TtsState.idle; // tts播放状态
    /**
     * Details from each MSG_ONRESULT are appended in arrival order, and lookups by doc id take the
     * first match. This class only ever appends to the list.
     */
    private CopyOnWriteArrayList<NewsSpeechInfo> mCacheList; // 新闻正文缓存
    private SpeechDetailController mDetailController; // 播报详情控制器
    private SynthsizerListener mListener; // 播报回调接口
    private SynthesizeHandler mSynthesizeHandler; // 播报工作线程
    /**
     * Shared id list. Its current entry is the item named in begin, pause, resume, progress and
     * completion notices.
     */
    private SynthesizerIdList mSynthesizerList; // 播报id列表
    private SynthesizeSettings mSettings; // 播报设置信息
    private HandlerThread mHandlerThread; // 线程
    /**
     * Holds the item being left when playback is switched or restarted. handleInterrput reports it
     * in place of the list's current item and then clears it, so it is reported only once.
     */
    private LastSynthesizerInfo mLastSynthesizerInfo;
    /**
     * When getIdsLeft in the forward direction returns this value or less, the listener is asked
     * to supply more news.
     */
    private static final int DEFAULT_LEFT_CACHE_COUNT = 5; // 默认剩余缓存阀值
    /**
     * Count passed to getReadableIdSequence to choose the ids whose details should be cached ahead
     * of playback.
     */
    private static final int DEFAULT_READ_CACHE_COUNT = 5; // 默认播报缓存量
    private static final int DEFAULT_PLAY_DELAYTIME = 600; // 播放延时
    /**
     * Number of empty detail answers in a row that is tolerated. The tenth one ends playback with
     * ERROR_REPEATFAIL.
     */
    private static final int DEFAULT_REPEAT_FAIL_COUNT = 10; // 拉取失败最大重试次数
    /**
     * Reset to zero by any non-empty answer and after the failure finish. It is accessed only
     * through the synchronized helpers below.
     */
    private int mRepeatFailCount = 0; // 拉取失败重试次数
    /**
     * Detail requests posted and not yet answered; each gives one MSG_ONRESULT. Work thread only.
     */
    private int mPendingDetailCount = 0;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private NoticeHandler mNoticeHandler; // 通知界面线程
    /**
     * Guards mPlayContent, and the state read in isSynthesizing.
     */
    private Object mLock = new Object(); // 同步锁
    /**
     * Text last given to the engine. handlePlay sets it after speak, handleInterrput clears it,
     * and getCurrentPlayText reads it from any thread.
     */
    private String mPlayContent; // 当前正在播放内容

    /**
     * Collects the shared singletons and registers for speak and external events, then builds the
     * main-thread notice handler and finally the work thread. mInstance is assigned only after
     * this constructor returns.
     */
    private SynthesizerController()
    {
        this.mContext = ContextHolder.getApplicationContext();
        this.mCacheList = new CopyOnWriteArrayList<NewsSpeechInfo>();
        this.mDetailController = SpeechDetailController.getInstance();
        this.mSynthesizerList = SynthesizerIdList.getInstance();
        this.mSettings = SynthesizeSettings.getInstance();
        EventBusManager.register(this, EventModuleType.NEWS_SPEAK, EventModuleType.EXTERNAL);
        this.mNoticeHandler = new NoticeHandler(this, Looper.getMainLooper());
        initWorkThread();
    }

    /**
     * Commands that SynthesizeHandler runs on the work thread.
     */
    private static final int MSG_REQUEST = 1;
    private static final int MSG_ONRESULT = 2;
    private static final int MSG_START = 3;
    private static final int MSG_PLAY = 4;
    private static final int MSG_PAUSE = 5;
    private static final int MSG_RESUME = 6;
    private static final int MSG_STOP = 7;
    private static final int MSG_PLAYNEXT = 8;
    private static final int MSG_PLAYPREV = 9;
    private static final int MSG_RECORDSTART = 10;
    private static final int MSG_RECORDEND = 11;

    /**
     * Progress steps, also handled on the work thread. Most come from engine callbacks, but
     * completion and finish are also posted internally to skip an item or to end playback.
     */
    private static final int MSG_PLAYCOMPLETE_CB = 100;
    private static final int MSG_PLAYBEGIN_CB = 101;
    private static final int MSG_PLAYRESUME_CB = 102;
    private static final int MSG_PLAYINTERRUPT_CB = 103;
    private static final int MSG_PLAYPAUSE_CB = 104;
    private static final int MSG_PLAYPREPARE_CB = 105;
    private static final int MSG_PLAYFIN_CB = 106;
    private static final int MSG_PLAYPROGRESS_CB = 107;

    /**
     * Notices that NoticeHandler handles on the main thread. Each one forwards to a single
     * SynthsizerListener method.
     */
    private static final int NOTICE_PLAYCOMPLETE = 200;
    private static final int NOTICE_PLAYBEGIN = 201;
    private static final int NOTICE_PLAYRESUME = 202;
    private static final int NOTICE_PLAYINTERRUPT = 203;
    private static final int NOTICE_PLAYPAUSE = 204;
    private static final int NOTICE_PLAYPREPARE = 205;
    private static final int NOTICE_PLAYFIN = 206;
    private static final int NOTICE_NOTIFYUPDATE = 207;
    private static final int NOTICE_RANDOM_ROLE = 208;
    private static final int NOTICE_PLAYPROGRESS = 209;

    /**
     * 播报接口回调
     * 
     * @param listener
     */
    public void setSynthesizeListener(SynthsizerListener listener)
    {
        // Plain field write with no lock. NoticeHandler reads the field at each notice, so a
        // listener set later receives every notice dispatched after that point.
        this.mListener = listener;
    }

    /**
     * 获取应用层播放语句
     * 
     * @return
     */
    public String getCurrentPlayText()
    {
        // Shares a lock with the writes in handlePlay and handleInterrput, so a caller on another
        // thread sees the latest text.
        synchronized (mLock)
        {
            return mPlayContent;
        }
    }

    public static SynthesizerController getInstance()
    {
        // Fast path with no lock. The check is repeated under the class lock, so two threads
        // racing on the first call still create only one instance.
        if (null == mInstance)
        {
            synchronized (SynthesizerController.class)
            {
                if (null == mInstance)
                {
                    mInstance = new SynthesizerController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 当前是否正在播放
     * 
     * @return
     */
    public boolean isSynthesizing()
    {
        synchronized (mLock)
        {
            // Prepare and pause also return true, so this stays true from the prepare step until a
            // finish or restart sets idle.
            if (mTtsState != TtsState.idle)
            {
                return true;
            }
            return false;
        }
    }

    /**
     * 启动播报
     * 
     * @param scene 场景
     * @param newsSynthesizerInfo 待播报新闻信息
     */
    public void startSynthesize(SynthesizerScene scene, NewsInfo newsSynthesizerInfo)
    {
        Logging.d(TAG, "startSynthesize");
        // A null news item never reaches the start handler. MSG_PLAYFIN_CB is posted directly
        // instead, which sets idle and reports ERROR_CHANNELID to the listener.
        if (null == newsSynthesizerInfo)
        {
            SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
            synthesizerMsg.mErrorCode = NewsErrorCode.ERROR_CHANNELID;
            Logging.d(TAG, "startSynthesize channelId is empty playfinish");
            sendSynthesizerMessage(MSG_PLAYFIN_CB, synthesizerMsg, 0);
            return;
        }
        SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
        synthesizerMsg.mNewsInfo = newsSynthesizerInfo;
        synthesizerMsg.mScene = scene;
        // Returns at once. handleStartSynthsize runs later on the work thread, after any messages
        // that are already queued.
        sendSynthesizerMessage(MSG_START, synthesizerMsg, 0);
    }

    /**
     * 播报下一条
     */
    public void synthesizeNext()
    {
        // Handled by handlePlayNext, which ignores it while the state is idle.
        sendSynthesizerMessage(MSG_PLAYNEXT, null, 0);
    }

    /**
     * 播报上一条
     */
    public void synthesizePrev()
    {
        sendSynthesizerMessage(MSG_PLAYPREV, null, 0);
    }

    /**
     * 结束播报
     */
    public void finishSynthesize()
    {
        // Ends with SUCCESS through the same path used for errors: the engine is stopped if it is
        // speaking, a play-end record is queued, and onSynthsizerFinish receives the code.
        SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
        synthesizerMsg.mErrorCode = NewsErrorCode.SUCCESS;
        Logging.d(TAG, "finishSynthesize playfinish");
        sendSynthesizerMessage(MSG_PLAYFIN_CB, synthesizerMsg, 0);
    }

    /**
     * 暂停播报
     */
    public void pauseSynthesize()
    {
        // Acts only while the state is play. The state becomes pause later, when the engine's
        // onPlayPaused callback returns as MSG_PLAYPAUSE_CB.
        sendSynthesizerMessage(MSG_PAUSE, null, 0);
    }

    /**
     * 继续播报
     */
    public void resumeSynthesize()
    {
        // Acts only while the state is pause. The state goes back to play when onPlayResumed
        // returns as MSG_PLAYRESUME_CB.
        sendSynthesizerMessage(MSG_RESUME, null, 0);
    }

    /**
     * 停止播放
     */
    public void stopCurrentSynthesize()
    {
        // Acts only while the state is play, and does not change mTtsState itself.
        sendSynthesizerMessage(MSG_STOP, null, 0);
    }

    /**
     * 判断播报的新闻是否已经存在
     * 
     * @param newsId
     * @return
     */
    private boolean isContainNewsDetail(String newsId)
    {
        // Linear scan of the cache by doc id. getNoDetailList runs it once for each id it checks.
        if (null == mCacheList || 0 == mCacheList.size())
        {
            return false;
        }
        for (NewsSpeechInfo speechDetail : mCacheList)
        {
            if (speechDetail.getDocId().equals(newsId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 线程初始化，TTS播放会切换到子线程，通过sendMessage更新数据
     */
    private void initWorkThread()
    {
        // The thread must be started before getLooper, which waits until the looper exists.
        // Priority 5 equals Thread.NORM_PRIORITY.
        mHandlerThread = new HandlerThread("SynthesizerController");
        mHandlerThread.setPriority(5);
        mHandlerThread.start();
        mSynthesizeHandler = new SynthesizeHandler(mHandlerThread.getLooper());
    }

    /**
     * 请求新闻正文
     * 
     * @param news
     */
    private void requestNewsDetail(List<String> news)
    {
        // Copies the ids into a new list before passing them to the detail controller. Answers
        // come back as EventSpeechDetailList events in onEventBackgroundThread. Nothing is
        // requested when IflyHelper.isEmpty reports the list as empty.
        if (!IflyHelper.isEmpty(news))
        {
            List<String> newsIdList = new ArrayList<String>();
            for (String newsId : news)
            {
                newsIdList.add(newsId);
                Logging.d(TAG, "requestNewsDetail newsId = " + newsId);
            }
            this.mDetailController.requestNewsDetail(newsIdList);
        }
    }

    /**
     * 处理启动详情拉取
     * 
     * @param newsInfo
     * @param synthesizerScene
     */
    private void handleStartSynthsize(NewsInfo newsInfo, SynthesizerScene synthesizerScene)
    {
        // Restarts playback at newsInfo. It records the old current item, stops the engine and
        // sets idle, posts prepare, and moves the list to the new item. It then either plays from
        // the cache or requests the missing details and waits for them.
        Logging.d(TAG, "handleStartSynthsize  synthesizerScene = " + synthesizerScene + " startNewsId = "
                + newsInfo.getNewsId() + " isSpeech = " + newsInfo.isCanSpeech());

        // Captured before setCurrentNewsInfo moves the list, so the interrupt notice for the
        // stopped item can still name it.
        if (null != this.mSynthesizerList)
        {
            NewsInfo lastNewsInfo = this.mSynthesizerList.getCurrent();
            LastSynthesizerInfo lastSynthesizerInfo = new LastSynthesizerInfo();
            lastSynthesizerInfo.mNewsInfo = lastNewsInfo;
            setLstSynthesizerInfo(lastSynthesizerInfo);
        }

        // 停止当前播放
        SynthesizerFactory.getSynthesize().stopSpeak(this);
        // 更新状态为空闲状态
        setTtsState(TtsState.idle);
        // 记录数据
        if (synthesizerScene.equals(SynthesizerScene.CILCK_NEWS_ITEM) || synthesizerScene.equals(SynthesizerScene.CLICK_SPEECH_BTN))
        {
            // Closes the previous record before opening the new one. Both run on the work thread
            // in this order, and only for the two click scenes.
            sendSynthesizerMessage(MSG_RECORDEND, null, 0);
            sendSynthesizerMessage(MSG_RECORDSTART, null, 0);
        }
        SynthesizerMsg prepareMsg = new SynthesizerMsg();
        prepareMsg.mNewsInfo = newsInfo;
        // Posted before any MSG_PLAY below, so handlePlay finds prepare rather than the idle set
        // above; it would drop its message on idle. Messages queued before this point still find
        // idle, so a completion left over from the old item does not advance the list.
        sendSynthesizerMessage(MSG_PLAYPREPARE_CB, prepareMsg, 0);
        if (null != this.mSynthesizerList)
        {
            // 设置当前播报的新闻信息
            boolean isSuccess = this.mSynthesizerList.setCurrentNewsInfo(newsInfo);
            // If the list cannot move to this item, playback finishes with ERROR_NEWSID. The
            // finish runs after the prepare message, so the state ends up idle.
            if (!isSuccess)
            {
                SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
                synthesizerMsg.mNewsInfo = newsInfo;
                synthesizerMsg.mErrorCode = NewsErrorCode.ERROR_NEWSID;
                Logging.d(TAG, "setCurrentNewsInfo failed playfinish");
                sendSynthesizerMessage(MSG_PLAYFIN_CB, synthesizerMsg, 0);
                return;
            }
        }
        // 需要播报的新闻列表不存在
        if (!isContainNewsDetail(newsInfo.getNewsId()))
        {
            // An item that cannot be spoken posts a completion with ERROR_NOSPEECH. Because it
            // runs after prepare, it sets play and moves past the item through handlePlayComplete.
            // The detail request below still runs for this item.
            if (!newsInfo.isCanSpeech())
            {
                sendSynthesizerMessage(MSG_PLAYCOMPLETE_CB, NewsErrorCode.ERROR_NOSPEECH, 0);
            }
            if (null != this.mSynthesizerList)
            {
                // 待缓存的newsIdList
                List<String> synthesizerNewsIdList = this.mSynthesizerList.getReadableIdSequence(newsInfo.getNewsId(),
                                DEFAULT_READ_CACHE_COUNT);
                // A null or empty id sequence means nothing can be read from this item, so
                // playback finishes with ERROR_NOCACHEID.
                if ( null != synthesizerNewsIdList && synthesizerNewsIdList.size() > 0)
                {
                    // 需要请求的newsIdList
                    List<String> needRequestList = getNoDetailList(synthesizerNewsIdList);
                    // Only ids with no cached detail are requested. Playback then waits for
                    // MSG_ONRESULT, where handleCheckAndPlay plays the current item once its
                    // detail is in the cache.
                    if (null != needRequestList && needRequestList.size() > 0)
                    {
                        // 发送请求详情列表的消息
                        sendSynthesizerMessage(MSG_REQUEST, needRequestList, 0);
                    }
                }
                else
                {
                    SynthesizerMsg finishMsg = new SynthesizerMsg();
                    finishMsg.mNewsInfo = newsInfo;
                    finishMsg.mErrorCode = NewsErrorCode.ERROR_NOCACHEID;
                    Logging.d(TAG, "no cache newsIdlist playfinish");
                    sendSynthesizerMessage(MSG_PLAYFIN_CB, finishMsg, 0);
                }
            }
        }
        else
        {
            // 从本地队列中获取详情数据
            NewsSpeechInfo speechDetail = queryDetails(newsInfo.getNewsId(), mCacheList);
            // The detail is already cached, so missing neighbours are requested first and then the
            // item is played. The request is queued ahead of MSG_PLAY and is sent before speaking
            // starts.
            if (null != speechDetail)
            {
                List<String> synthesizerNewsIdList = this.mSynthesizerList.getReadableIdSequence(newsInfo.getNewsId(),
                                DEFAULT_READ_CACHE_COUNT);
                List<String> needRequestList = getNoDetailList(synthesizerNewsIdList);
                if (null != needRequestList && needRequestList.size() > 0)
                {
                    // 发送请求详情列表的消息
                    sendSynthesizerMessage(MSG_REQUEST, needRequestList, 0);
                }

                Logging.d(TAG, "handleStartSynthsize play");
                PlayMsg playMsg = new PlayMsg();
                playMsg.mSpeechDetail = speechDetail;
                playMsg.mScene = synthesizerScene;
                sendSynthesizerMessage(MSG_PLAY, playMsg, 0);
            }
        }
    }

    /**
     * 播放文本
     *
     * @param playMsg
     */
    private void handlePlay(PlayMsg playMsg)
    {
        // Drops the message if a finish or restart has set idle since it was posted. Prepare, play
        // and pause all pass this check.
        if (getTtsState() == TtsState.idle)
        {
            Logging.i(TAG, "handlePlay tts state is idle");
            return;
        }
        NewsSpeechInfo speechDetail = playMsg.mSpeechDetail;
        if (null == speechDetail)
        {
            Logging.i(TAG, "handlePlay param not legal");
            return;
        }
        // Fixed default role name. It is replaced by the configured speaker's role name when the
        // settings return one.
        String ttsRole = "aisxhui";
        // 多媒体播放参数
        Bundle mediaBundle = new Bundle();
        TTSSpeaker ttsSpeaker = this.mSettings.getTtsRole();
        if (null != ttsSpeaker)
        {
            ttsRole = ttsSpeaker.getRoleName();
        }
        int ttsSpeed = this.mSettings.getTtsSpeed();
        String newsText = speechDetail.getContent();
        // Parameters for the engine: a cloud engine type, the role name and the integer speed from
        // the settings.
        mediaBundle.putString("tts_engine_type", "cloud");
        mediaBundle.putString("role", ttsRole);
        mediaBundle.putInt("speed", ttsSpeed);
        Logging.d(TAG, "handlePlay news text = " + newsText + " newsId = " + speechDetail.getDocId());
        
        // This controller is passed to the engine as its listener, and each engine callback posts
        // a message back to the work thread.
        SynthesizerFactory.getSynthesize().speak(newsText, mediaBundle, this);
        synchronized (mLock)
        {
            mPlayContent = newsText;
        }
        // The begin notice is posted here, not by the engine's onPlayBegin, which only logs.
        // MSG_PLAYBEGIN_CB then sets play and starts prefetching.
        sendSynthesizerMessage(MSG_PLAYBEGIN_CB, null, 0);
    }

    /**
     * 从本地队列中获取详情数据，如果存在则播放，不存在通知应用层自动播放下一条
     */
    private void handleCheckAndPlay()
    {
        // 当前tts处于闲置或暂停状态，则丢掉该消息
        if (getTtsState() == TtsState.idle || getTtsState() == TtsState.pause)
        {
            Logging.d(TAG, "handleCheckAndPlay TTS state is idle or pause");
            return;
        }
        // 本地TTS在播，则返回
        if (null != SynthesizerFactory.getSynthesize() && SynthesizerFactory.getSynthesize().isSpeaking(this))
        {
            Logging.d(TAG, "handleCheckAndPlay TTS is playing");
            return;
        }
        // Runs after each detail answer while the failure count is below the limit. Example: in
        // prepare with the current item uncached, its detail arrives and is cached, and this posts
        // MSG_PLAY for that item.
        if (null != this.mSynthesizerList)
        {
            NewsInfo newsInfo = this.mSynthesizerList.getCurrent();
            // 从本地队列中获取详情数据
            NewsSpeechInfo speechDetail = queryDetails(newsInfo.getNewsId(), mCacheList);
            if (null != speechDetail)
            {
                Logging.d(TAG, "handleCheckAndPlay play");
                PlayMsg playMsg = new PlayMsg();
                playMsg.mSpeechDetail = speechDetail;
                playMsg.mScene = SynthesizerScene.CILCK_NEWS_ITEM;
                sendSynthesizerMessage(MSG_PLAY, playMsg, 0);
            } // 应用层直接处理下一条播报
            else if (mPendingDetailCount <= 0)
            {
                // The current item still has no details after every request was answered. Report
                // 900002 and let the completion path advance to the next item. While a request is
                // still out, its answer may bring them, so it is waited for.
                sendSynthesizerMessage(MSG_PLAYCOMPLETE_CB, NewsErrorCode.ERROR_NODETAIL,
                                0);
            }
        }
    }

    /**
     * 处理播放开始回调
     */
    private void handlePlayBegin(NewsInfo currentNewsInfo)
    {
        // 待缓存的newsIdList
        if (null != this.mSynthesizerList)
        {
            // Prefetch runs at every begin, so the cache is refilled ahead of the item now
            // playing.
            List<String> synthesizerNewsIdList = this.mSynthesizerList.getReadableIdSequence(
                            currentNewsInfo.getNewsId(), DEFAULT_READ_CACHE_COUNT);
            //  当前缓存新闻的请求详情列表，过滤已经请求或者已缓存的新闻
            List<String> needRequestList = getNoDetailList(synthesizerNewsIdList);
            if (null != needRequestList && needRequestList.size() > 0)
            {
                // 发送请求详情列表的消息
                sendSynthesizerMessage(MSG_REQUEST, needRequestList, 0);
            }
        }
        // getIdsLeft counts forward, as handleNextOrPrevPlay moves for DIRECTION_NEXT. When it
        // returns DEFAULT_LEFT_CACHE_COUNT (5) or fewer, the app is asked to supply more news.
        if (null != this.mSynthesizerList && mSynthesizerList.getIdsLeft(SynthesizerConstant.DIRECTION_NEXT) <= DEFAULT_LEFT_CACHE_COUNT)
        {
            sendSynthesizerNotifyUpdate();
        }
    }

    /**
     * 处理播放完成回调
     * 
     * @param slideDirection 滑动方向
     */
    private void handlePlayComplete(int slideDirection)
    {
        // Pause also blocks advancing, so a completion that arrives while paused leaves the list
        // where it is.
        if (getTtsState() == TtsState.idle || getTtsState() == TtsState.pause)
        {
            Logging.d(TAG, "handlePlayComplete tts state not play");
            return;
        }
        long delayTime = DEFAULT_PLAY_DELAYTIME;
        // Moves one item and either plays it or requests its detail. The remaining forward ids are
        // then checked again, now that the position has changed.
        handleNextOrPrevPlay(slideDirection, delayTime);
        if (null != this.mSynthesizerList && mSynthesizerList.getIdsLeft(SynthesizerConstant.DIRECTION_NEXT) <= DEFAULT_LEFT_CACHE_COUNT)
        {
            sendSynthesizerNotifyUpdate();
        }
    }

    /**
     * 处理播放下一条或上一条
     * 
     * @param slideDirection 播放方向
     */
    private void handleNextOrPrevPlay(int slideDirection, long delayTimes)
    {
        if (null != this.mSynthesizerList)
        {
            NewsInfo synthesizerInfo = null;
            if (slideDirection == SynthesizerConstant.DIRECTION_NEXT)
            {
                synthesizerInfo = this.mSynthesizerList.getNext();
            }
            else
            {
                // Any direction other than DIRECTION_NEXT moves backward.
                synthesizerInfo = this.mSynthesizerList.getPrevious();
            }
            // When there is no item in that direction, playback finishes with ERROR_NOCACHEID.
            if (null == synthesizerInfo)
            {
                Logging.d(TAG, "next synthesizerInfo is empty");
                SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
                synthesizerMsg.mErrorCode = NewsErrorCode.ERROR_NOCACHEID;
                Logging.d(TAG, "next synthesizerInfo is empty playfinish");
                sendSynthesizerMessage(MSG_PLAYFIN_CB, synthesizerMsg, 0);
                return;
            }
            Logging.d(TAG, "handleNextOrPrevPlay synthesizerInfo newsId = " + synthesizerInfo.getNewsId());
            if (!synthesizerInfo.isCanSpeech())
            {
                Logging.d(TAG, "next synthesizerInfo can not speech");
                // A completion is posted instead of playing, which sends control back through
                // handlePlayComplete in the same direction. A run of unspeakable items is skipped
                // one message at a time.
                sendSynthesizerMessage(MSG_PLAYCOMPLETE_CB, NewsErrorCode.ERROR_NOSPEECH, slideDirection);
                return;
            }
            // Checks the cache only. On a miss, details for the surrounding ids are requested and
            // no play is posted; the next play comes from handleCheckAndPlay when the answer
            // arrives.
            String newsId = synthesizerInfo.getNewsId();
            NewsSpeechInfo speechDetail = queryDetails(newsId, mCacheList);
            if (null == speechDetail)
            {
                Logging.d(TAG, "next newsId can not get details");
                // 待缓存的newsIdList
                List<String> synthesizerNewsIdList = this.mSynthesizerList.getReadableIdSequence(newsId,
                                DEFAULT_READ_CACHE_COUNT);
                //需要请求的newsIdList
                List<String> needRequestList = getNoDetailList(synthesizerNewsIdList);
                if (null != needRequestList && needRequestList.size() > 0)
                {
                    // 发送请求详情列表的消息
                    sendSynthesizerMessage(MSG_REQUEST, needRequestList, 0);
                }
            }
            else
            {
                // On a cache hit the item is played at once.
                Logging.d(TAG, "handleNextOrPrevPlay play");
                PlayMsg playMsg = new PlayMsg();
                playMsg.mScene = SynthesizerScene.CILCK_NEWS_ITEM;
                playMsg.mSpeechDetail = speechDetail;
                // 播放新闻
                sendSynthesizerMessage(MSG_PLAY, playMsg, 0);
            }
        }
    }

    /**
     * 播放下一条
     */
    private void handlePlayNext()
    {
        // Idle means there is nothing to move from, so next is ignored until a start.
        if (getTtsState() == TtsState.idle)
        {
            Logging.d(TAG, "handlePlayNext tts state is idle");
            return;
        }
        // 结束当前播放
        if (null != SynthesizerFactory.getSynthesize())
        {
            SynthesizerFactory.getSynthesize().stopSpeak(this);
            // 新闻中断结束
            if (null != mSynthesizerList)
            {
                // The item being left is recorded before the move, so an interrupt notice that
                // follows the stop names that item and not the new current one.
                NewsInfo lastNewsInfo = this.mSynthesizerList.getCurrent();
                LastSynthesizerInfo lastSynthesizerInfo = new LastSynthesizerInfo();
                lastSynthesizerInfo.mNewsInfo = lastNewsInfo;
                setLstSynthesizerInfo(lastSynthesizerInfo);
            }
        }
        handleNextOrPrevPlay(SynthesizerConstant.DIRECTION_NEXT, 0);
    }

    /**
     * 播放上一条
     */
    private void handlePlayPrev()
    {
        // Same steps as handlePlayNext, moving backward.
        if (getTtsState() == TtsState.idle)
        {
            Logging.d(TAG, "handlePlayNext tts state is idle");
            return;
        }
        if (null != SynthesizerFactory.getSynthesize())
        {
            SynthesizerFactory.getSynthesize().stopSpeak(this);
            // 新闻中断结束
            if (null != mSynthesizerList)
            {
                NewsInfo lastNewsInfo = this.mSynthesizerList.getCurrent();
                LastSynthesizerInfo lastSynthesizerInfo = new LastSynthesizerInfo();
                lastSynthesizerInfo.mNewsInfo = lastNewsInfo;
                setLstSynthesizerInfo(lastSynthesizerInfo);
            }
        }
        handleNextOrPrevPlay(SynthesizerConstant.DIRECTION_PREVIOUS, 0);
    }

    /**
     * 新闻列表中获取没有详情的新闻列表
     * 
     * @param newsIdList
     * @return
     */
    private List<String> getNoDetailList(List<String> newsIdList)
    {
        // Returns null, not an empty list, for null or empty input; callers check for both.
        // Example: ids a, b, c with only b cached give a and c. Only the cache is checked, so an
        // id whose request is still unanswered is listed again.
        if (null == newsIdList || 0 == newsIdList.size())
        {
            return null;
        }
        List<String> filterIds = new ArrayList<String>();
        for (String newsId : newsIdList)
        {
            if (!isContainNewsDetail(newsId))
            {
                filterIds.add(newsId);
            }
        }
        return filterIds;
    }

    /**
     * 根据新闻id从缓存列表获取详情vo类对象
     * 
     * @param newsId 新闻id
     * @param details 缓存列表
     * @return
     */
    private NewsSpeechInfo queryDetails(String newsId, List<NewsSpeechInfo> details)
    {
        // Scans in insertion order. An empty newsId, or an entry with an empty doc id found before
        // a match, ends the scan with null.
        if (null == details || details.size() <= 0)
        {
            return null;
        }
        for (NewsSpeechInfo speechDetail : details)
        {
            if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(speechDetail.getDocId()))
            {
                return null;
            }
            if (speechDetail.getDocId().equals(newsId))
            {
                return speechDetail;
            }
        }
        return null;
    }

    /**
     * 自增拉取失败次数
     */
    private synchronized void addRepeatFailCount()
    {
        mRepeatFailCount++;
    }

    /**
     * 清空拉取失败次数
     */
    private synchronized void clearRepeatFailCount()
    {
        mRepeatFailCount = 0;
    }

    /**
     * 获取拉取失败次数
     * 
     * @return
     */
    private synchronized int getRepeatFailCount()
    {
        return mRepeatFailCount;
    }

    /**
     * EventBus回调
     * 
     * @param msg
     */
    public void onEventBackgroundThread(Object msg)
    {
        // Only forwards the event, so the cache and the counters change on the work thread alone,
        // whichever thread the event bus delivers on.
        List<NewsSpeechInfo> speechDetails = null;
        if (null != msg && msg instanceof EventSpeechDetailList)
        {
            Logging.d(TAG, "onEventBackgroundThread detail event");
            EventSpeechDetailList detailList = (EventSpeechDetailList) msg;
            speechDetails = detailList.getNewsDetailList();
            // Every answer is forwarded, even when its list is null or empty, so MSG_ONRESULT can
            // count it as a failure and lower mPendingDetailCount.
            sendSynthesizerMessage(MSG_ONRESULT, speechDetails, 0);
        }
        else if (null != msg && msg instanceof EventPhoneStateChanged)
        {
            Logging.d(TAG, "onEventBackgroundThread phonestate event");
            EventPhoneStateChanged phoneStateChanged = (EventPhoneStateChanged) msg;
            // 电话接听/来电事件，暂停新闻播报
            if (phoneStateChanged.equals(EventPhoneStateChanged.CALL_STATE_OFFHOOK)
                            || phoneStateChanged.equals(EventPhoneStateChanged.CALL_STATE_RINGING))
            {
                // A ringing or off-hook call pauses playback. Nothing here resumes it when the
                // call ends.
                pauseSynthesize();
            }
        }
    }

    /**
     * 处理播放中断，通知应用层被中断的新闻
     */
    private void handleInterrput()
    {
        // Uses the item recorded before a switch if there is one, and otherwise the list's current
        // item.
        NewsInfo stopNewsInfo = null;
        // 通知应用层当前播放状态
        if (null != this.mSynthesizerList)
        {
            stopNewsInfo = this.mSynthesizerList.getCurrent();
        }
        // 优先使用切换前记录的新闻
        LastSynthesizerInfo lastSynthesizerInfo = getLastSynthesizerInfo();
        if (null != lastSynthesizerInfo)
        {
            if (null != lastSynthesizerInfo.mNewsInfo)
            {
                stopNewsInfo = lastSynthesizerInfo.mNewsInfo;
            }
            setLstSynthesizerInfo(null);
        }
        sendSynthesizerInterrupt(stopNewsInfo);
        synchronized (mLock)
        {
            mPlayContent = null;
        }
    }

    /**
     * 向工作线程发送消息
     * 
     * @param what 消息类型
     * @param object 消息携带数据
     * @param arg1 消息携带数据
     */
    private void sendSynthesizerMessage(int what, Object object, int arg1)
    {
        // Callable from any thread: callers, engine callbacks and the event bus all post here, and
        // the work thread runs the messages in the order they were posted.
        Message msg = mSynthesizeHandler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        msg.arg1 = arg1;
        if (MSG_REQUEST == what)
        {
            // Requests are posted only from the work thread, with a non-empty id list.
            mPendingDetailCount++;
        }
        mSynthesizeHandler.sendMessage(msg);
    }

    private class SynthesizeHandler extends Handler
    {
        public SynthesizeHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Every case runs on the work thread, one message at a time, so no two handlers run at
            // once.
            switch (msg.what)
            {
                case MSG_REQUEST:// 获取到待缓存队列
                    Logging.d(TAG, "MSG_REQUEST");
                    if (null != msg.obj && msg.obj instanceof List<?>)
                    {
                        @SuppressWarnings("unchecked")
                        List<String> newsIdList = (List<String>) msg.obj;
                        // 请求详情数据
                        requestNewsDetail(newsIdList);
                    }
                    break;
                case MSG_ONRESULT:// 获取新闻详情回调
                    Logging.d(TAG, "MSG_ONRESULT");
                    // Each answer settles one pending request. Example: two requests are out and
                    // the first answer lacks the current item; the count drops to 1, so
                    // handleCheckAndPlay waits instead of reporting ERROR_NODETAIL.
                    mPendingDetailCount--;
                    List<NewsSpeechInfo> details = null;
                    if (null != msg.obj && msg.obj instanceof List<?>)
                    {
                    	details = (List<NewsSpeechInfo>) msg.obj;
                        for (NewsSpeechInfo speechDetail : details)
                        {
                            SynthesizerController.this.mCacheList.add(speechDetail);
                        }
                    }
                    // An empty or missing answer raises the failure count, and any non-empty
                    // answer resets it. Example: nine empty answers followed by one with details
                    // leave 0, while ten empty answers in a row reach DEFAULT_REPEAT_FAIL_COUNT.
                    if (null == details || 0 == details.size())
                    {
                        Logging.d(TAG, "MSG_ONRESULT details is empty");
                        // 拉取新闻正文失败次数自增
                        addRepeatFailCount();
                    }
                    else
                    {
                        clearRepeatFailCount();
                    }
                    // At the limit, playback ends with ERROR_REPEATFAIL and the count is reset, so
                    // a later start gets the full ten tries again.
                    if (SynthesizerController.this.getRepeatFailCount() >= DEFAULT_REPEAT_FAIL_COUNT)
                    {
                        Logging.d(TAG, "MSG_ONRESULT repeatfail count >= " + DEFAULT_REPEAT_FAIL_COUNT);
                        SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
                        synthesizerMsg.mErrorCode = NewsErrorCode.ERROR_REPEATFAIL;
                        Logging.d(TAG, "MSG_ONRESULT repeatfail count >= " + DEFAULT_REPEAT_FAIL_COUNT
                                        + " playfinish");
                        sendSynthesizerMessage(MSG_PLAYFIN_CB, synthesizerMsg, 0);
                        // 请求失败结束后清空请求失败次数
                        clearRepeatFailCount();
                    }
                    else
                    {
                        Logging.d(TAG, "MSG_ONRESULT repeatfail count < " + DEFAULT_REPEAT_FAIL_COUNT);
                        handleCheckAndPlay();
                    }
                    break;
                case MSG_START:
                    Logging.d(TAG, "MSG_START");
                    if (null != msg.obj && msg.obj instanceof SynthesizerMsg)
                    {
                        SynthesizerMsg synthesizerMsg = (SynthesizerMsg) msg.obj;
                        // 处理启动详情拉取
                        handleStartSynthsize(synthesizerMsg.mNewsInfo, synthesizerMsg.mScene);
                    }
                    break;
                case MSG_PLAY: {
                    Logging.d(TAG, "MSG_PLAY");
                    if (null != msg.obj && msg.obj instanceof PlayMsg)
                    {
                        PlayMsg playMsg = (PlayMsg) msg.obj;
                        // 播放文本
                        handlePlay(playMsg);
                    }
                    break;
                }
                case MSG_PAUSE:
                    // Pause applies only while playing. In prepare, pause or idle the command is
                    // dropped.
                    Logging.d(TAG, "MSG_PAUSE");
                    // 暂停音频播放
                    if (getTtsState() == TtsState.play && null != SynthesizerFactory.getSynthesize())
                    {
                        SynthesizerFactory.getSynthesize().pauseSpeak(SynthesizerController.this);
                    }
                    break;
                case MSG_RESUME:
                    // Resume applies only while paused, and only if an engine exists.
                    Logging.d(TAG, "MSG_RESUME");
                    // 继续播放
                    if (getTtsState() == TtsState.pause && null != SynthesizerFactory.getSynthesize())
                    {
                        SynthesizerFactory.getSynthesize().resumeSpeak(SynthesizerController.this);
                    }
                    break;
                case MSG_STOP:
                    // Stop applies only while playing.
                    Logging.d(TAG, "MSG_STOP");
                    // 停止播放
                    if (getTtsState() == TtsState.play && null != SynthesizerFactory.getSynthesize())
                    {
                        SynthesizerFactory.getSynthesize().stopSpeak(SynthesizerController.this);
                    }
                    break;
                case MSG_PLAYNEXT:
                    Logging.d(TAG, "MSG_PLAYNEXT");
                    // 播放下一条
                    handlePlayNext();
                    break;
                case MSG_PLAYPREV:
                    Logging.d(TAG, "MSG_PLAYPREV");
                    // 播放上一条
                    handlePlayPrev();
                    break;
                case MSG_RECORDSTART:
                    Logging.d(TAG, "MSG_RECORDSTART");
                    // Records go through the log controller on the work thread, so begin and end
                    // records keep the order in which they were posted.
                    NewsLogController.getInstance().recordPlayBegin();
                    break;
                case MSG_RECORDEND:
                    Logging.d(TAG, "MSG_RECORDEND");
                    NewsLogController.getInstance().recordPlayEnd();
                    break;
                case MSG_PLAYCOMPLETE_CB:// 播放完成回调
                    Logging.d(TAG, "MSG_PLAYCOMPLETE_CB");
                    // Every completion, whether from the engine or a posted skip code such as
                    // 900002 or 900003, marks the state play unless a finish has set it idle, and
                    // then advances through handlePlayComplete: backward for a skip posted while
                    // going to the previous item (arg1 DIRECTION_PREVIOUS), else forward.
                    if (SynthesizerController.this.getTtsState() != TtsState.idle)
                    {
                        SynthesizerController.this.setTtsState(TtsState.play);
                    }
                    // A string code, from the engine or from a posted skip, is reported to the
                    // listener with the list's current item before the list advances.
                    if (null != msg && msg.obj instanceof String)
                    {
                        String errorCode = (String) msg.obj;
                        NewsInfo newsInfo = null;
                        if (null != SynthesizerController.this.mSynthesizerList)
                        {
                            newsInfo = SynthesizerController.this.mSynthesizerList.getCurrent();
                        }
                        SynthesizerController.this.sendSynthesizerComplete(newsInfo, errorCode);
                    }
                    handlePlayComplete(SynthesizerConstant.DIRECTION_PREVIOUS == msg.arg1
                            ? SynthesizerConstant.DIRECTION_PREVIOUS : SynthesizerConstant.DIRECTION_NEXT);
                    break;
                case MSG_PLAYBEGIN_CB:// 开始播放回调
                    Logging.d(TAG, "MSG_PLAYBEGIN_CB");
                    // Begin always sets play. The listener is told before the prefetch and the
                    // remaining-ids check run.
                    SynthesizerController.this.setTtsState(TtsState.play);
                    NewsInfo newsInfo = null;
                    if (null != SynthesizerController.this.mSynthesizerList)
                    {
                        newsInfo = SynthesizerController.this.mSynthesizerList.getCurrent();
                    }
                    SynthesizerController.this.sendSynthesizerBegin(newsInfo);
                    handlePlayBegin(newsInfo);
                    break;
                case MSG_PLAYRESUME_CB:
                    Logging.d(TAG, "MSG_PLAYRESUME_CB");
                    // A resume callback counts only while paused, so one that arrives after a
                    // finish set idle changes nothing.
                    if (SynthesizerController.this.getTtsState() == TtsState.pause)
                    {
                        SynthesizerController.this.setTtsState(TtsState.play);
                        NewsInfo resumeNewsInfo = null;
                        if (null != SynthesizerController.this.mSynthesizerList)
                        {
                            resumeNewsInfo = SynthesizerController.this.mSynthesizerList.getCurrent();
                        }
                        SynthesizerController.this.sendSynthesizerResume(resumeNewsInfo);
                    }
                    break;
                case MSG_PLAYINTERRUPT_CB:// 播放中断回调
                    Logging.d(TAG, "MSG_PLAYINTERRUPT_CB");
                    // Changes no state. It only reports the interrupted item and clears the
                    // playing text.
                    handleInterrput();
                    break;
                case MSG_PLAYPAUSE_CB:// 暂停回调
                    Logging.d(TAG, "MSG_PLAYPAUSE_CB");
                    // Pause is set directly from the engine callback, whatever the state was
                    // before.
                    SynthesizerController.this.setTtsState(TtsState.pause);
                    NewsInfo pauseNewsInfo = null;
                    if (null != SynthesizerController.this.mSynthesizerList)
                    {
                        pauseNewsInfo = SynthesizerController.this.mSynthesizerList.getCurrent();
                    }
                    SynthesizerController.this.sendSynthesizerPause(pauseNewsInfo);
                    break;
                case MSG_PLAYPREPARE_CB:// 正在缓冲回调
                    Logging.d(TAG, "MSG_PLAYPREPARE_CB");
                    // Prepare lets the following MSG_PLAY, and handleCheckAndPlay after detail
                    // answers, get past their idle checks.
                    SynthesizerController.this.setTtsState(TtsState.prepare);
                    if (null != msg.obj && msg.obj instanceof SynthesizerMsg)
                    {
                        SynthesizerMsg synthesizerMsg = (SynthesizerMsg) msg.obj;
                        SynthesizerController.this.sendSynthesizerPrepare(synthesizerMsg.mNewsInfo);
                    }
                    break;
                case MSG_PLAYFIN_CB:// 全部播放完成
                    Logging.d(TAG, "MSG_PLAYFIN_CB");
                    // Idle is set first, so play, completion and check messages still queued after
                    // this are dropped. The engine is stopped only if it is speaking.
                    SynthesizerController.this.setTtsState(TtsState.idle);
                    if (null != SynthesizerFactory.getSynthesize()
                                    && SynthesizerFactory.getSynthesize().isSpeaking(SynthesizerController.this))
                    {
                        SynthesizerFactory.getSynthesize().stopSpeak(SynthesizerController.this);
                    }
                    if (null != msg.obj && msg.obj instanceof SynthesizerMsg)
                    {
                        SynthesizerMsg synthesizerMsg = (SynthesizerMsg) msg.obj;
                        // The record end is queued behind any waiting messages, and then the
                        // listener receives the error code on the main thread.
                        SynthesizerController.this.sendSynthesizerMessage(MSG_RECORDEND, null, 0);
                        SynthesizerController.this.sendSynthesizerFinish(synthesizerMsg.mErrorCode);
                    }
                    break;
                case MSG_PLAYPROGRESS_CB:// 进度回调
                    Logging.d(TAG, "MSG_PLAYPROGRESS_CB");
                    // The position comes from arg1, as set by onProgress. It is paired with the
                    // list's current item.
                    if (null != SynthesizerController.this.mSynthesizerList)
                    {
                        NewsInfo progressNewsInfo = SynthesizerController.this.mSynthesizerList.getCurrent();
                        SynthesizerController.this.sendSynthesizerProgress(progressNewsInfo, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ========UI线程start=============

    /**
     * 处理接口回调与界面的交互线程
     */
    private class NoticeHandler extends Handler
    {
        /**
         * Weak reference to the controller, checked before each dispatch.
         */
        private WeakReference<SynthesizerController> mPReference;

        NoticeHandler(SynthesizerController impl, Looper looper)
        {
            super(looper);
            mPReference = new WeakReference<SynthesizerController>(impl);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // If the reference has been cleared, the notice is dropped.
            SynthesizerController impl = mPReference.get();
            if (impl == null)
            {
                return;
            }
            switch (msg.what)
            {
                // Each case checks the payload type and that a listener is set before forwarding.
                // A notice sent while no listener is set is dropped, not kept.
                case NOTICE_PLAYCOMPLETE:
                    Logging.d(TAG, "NOTICE_PLAYCOMPLETE");
                    if (null != msg && msg.obj instanceof SynthesizerMsg)
                    {
                        SynthesizerMsg synthesizerMsg = (SynthesizerMsg) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerComplete(synthesizerMsg.mNewsInfo, synthesizerMsg.mErrorCode);
                        }
                    }
                    break;
                case NOTICE_PLAYBEGIN:
                    Logging.d(TAG, "NOTICE_PLAYBEGIN");
                    if (null != msg && msg.obj instanceof NewsInfo)
                    {
                        NewsInfo newsInfo = (NewsInfo) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerBegin(newsInfo);
                        }
                    }
                    break;
                case NOTICE_PLAYRESUME:
                    Logging.d(TAG, "NOTICE_PLAYRESUME");
                    if (null != msg && msg.obj instanceof NewsInfo)
                    {
                        NewsInfo newsInfo = (NewsInfo) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerResume(newsInfo);
                        }
                    }
                    break;
                case NOTICE_PLAYINTERRUPT:
                    Logging.d(TAG, "NOTICE_PLAYINTERRUPT");
                    // Interrupt notices carry a LastSynthesizerInfo wrapper, which is unwrapped
                    // here to its news item.
                    if (null != msg && msg.obj instanceof LastSynthesizerInfo)
                    {
                        LastSynthesizerInfo lastSynthesizerInfo = (LastSynthesizerInfo) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerInterrupt(lastSynthesizerInfo.mNewsInfo);
                        }
                    }
                    break;
                case NOTICE_PLAYPAUSE:
                    Logging.d(TAG, "NOTICE_PLAYPAUSE");
                    if (null != msg && msg.obj instanceof NewsInfo)
                    {
                        NewsInfo newsInfo = (NewsInfo) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerPause(newsInfo);
                        }
                    }
                    break;
                case NOTICE_PLAYPREPARE:
                    Logging.d(TAG, "NOTICE_PLAYPREPARE");
                    if (null != msg && msg.obj instanceof NewsInfo)
                    {
                        NewsInfo newsInfo = (NewsInfo) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerPrepare(newsInfo);
                        }
                    }
                    break;
                case NOTICE_PLAYFIN:
                    Logging.d(TAG, "NOTICE_PLAYFIN");
                    if (null != msg && msg.obj instanceof String)
                    {
                        String err = (String) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerFinish(err);
                        }
                    }
                    break;
                case NOTICE_NOTIFYUPDATE:
                    Logging.d(TAG, "NOTICE_NOTIFYUPDATE");
                    if (null != mListener)
                    {
                        // The update request always names the forward direction, matching the
                        // forward getIdsLeft checks that trigger it.
                        mListener.onSynthsizerNotifyUpdate(SynthesizerConstant.DIRECTION_NEXT);
                    }
                    break;
                case NOTICE_RANDOM_ROLE:
                    Logging.d(TAG, "NOTICE_RANDOM_ROLE");
                    // Forwards the role name string carried as the payload.
                    if (null != msg && msg.obj instanceof String)
                    {
                        String roleName = (String) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerRandomRole(roleName);
                        }
                    }
                    break;
                case NOTICE_PLAYPROGRESS:
                    Logging.d(TAG, "NOTICE_PLAYPROGRESS");
                    if (null != msg && msg.obj instanceof SynthesizerMsg)
                    {
                        SynthesizerMsg progressMsg = (SynthesizerMsg) msg.obj;
                        if (null != mListener)
                        {
                            mListener.onSynthsizerProgress(progressMsg.mNewsInfo, progressMsg.mProgress);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Payload of MSG_PLAY: the detail to speak and the scene that chose it.
     */
    private class PlayMsg
    {
        public NewsSpeechInfo mSpeechDetail;
        public SynthesizerScene mScene;
    }

    /**
     * Wrapper for the item being left. It is also the payload of interrupt notices.
     */
    private class LastSynthesizerInfo
    {
        public NewsInfo mNewsInfo;
    }

    /**
     * Synchronized on the controller like the state accessors. Every caller in this class runs on
     * the work thread.
     */
    private synchronized void setLstSynthesizerInfo(LastSynthesizerInfo lastSynthesizerInfo)
    {
        this.mLastSynthesizerInfo = lastSynthesizerInfo;
    }

    private synchronized LastSynthesizerInfo getLastSynthesizerInfo()
    {
        return this.mLastSynthesizerInfo;
    }

    /**
     * 各线程间传递封装类
     */
    private class SynthesizerMsg
    {
        /**
         * Payload passed between threads. Start uses mNewsInfo and mScene, finish uses mErrorCode,
         * and completion and progress notices use mNewsInfo with mErrorCode or mProgress.
         */
        public NewsInfo mNewsInfo;
        public String mErrorCode;
        public SynthesizerScene mScene;
        public int mProgress;
    }

    /**
     * 更新当前播报状态
     * 注意：tts可能从不同线程回调，SynthesizeController不做synchronized无法保证tts状态立即更新
     * 
     * @param ttsState
     */
    private synchronized void setTtsState(TtsState ttsState)
    {
        this.mTtsState = ttsState;
    }

    /**
     * 获取当前Tts播放状态
     * 
     * @return
     */
    public synchronized TtsState getTtsState()
    {
        // Public and synchronized, so any thread reads the latest state set on the work thread.
        return mTtsState;
    }

    /**
     * 发送开始回调消息，在UI主线程中进行消息分发与处理
     * 
     * @param newsInfo 播放的NewsInfo
     */
    private void sendSynthesizerBegin(NewsInfo newsInfo)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYBEGIN;
        msg.obj = newsInfo;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送暂停回调消息，在UI主线程中进行消息分发与处理
     * 
     * @param newsInfo 播放的NewsInfo
     */
    private void sendSynthesizerPause(NewsInfo newsInfo)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYPAUSE;
        msg.obj = newsInfo;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送缓冲回调，在UI主线程中进行消息分发与处理
     * 
     * @param newsInfo 播放的NewsInfo
     */
    private void sendSynthesizerPrepare(NewsInfo newsInfo)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYPREPARE;
        msg.obj = newsInfo;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送继续播放回调消息，在UI主线程中进行消息分发与处理
     * 
     * @param newsInfo 播放的NewsInfo
     */
    private void sendSynthesizerResume(NewsInfo newsInfo)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYRESUME;
        msg.obj = newsInfo;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送播放完成回调消息，在UI主线程中进行消息分发与处理
     */
    private void sendSynthesizerComplete(NewsInfo newsInfo, String error)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYCOMPLETE;
        // A Message carries a single object, so the item and the code are wrapped together.
        SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
        synthesizerMsg.mErrorCode = error;
        synthesizerMsg.mNewsInfo = newsInfo;
        msg.obj = synthesizerMsg;
        mNoticeHandler.sendMessage(msg);
    }

    private void sendSynthesizerProgress(NewsInfo newsInfo, int progress)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYPROGRESS;
        SynthesizerMsg synthesizerMsg = new SynthesizerMsg();
        synthesizerMsg.mNewsInfo = newsInfo;
        synthesizerMsg.mProgress = progress;
        msg.obj = synthesizerMsg;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送播放完成回调，在UI主线程中进行消息分发与处理
     * 
     * @param errorCode 播放完成错误码
     */
    private void sendSynthesizerFinish(String errorCode)
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYFIN;
        msg.obj = errorCode;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 发送播放中断回调，在UI主线程中进行消息分发与处理
     * 
     * @param newsInfo 播放的NewsInfo
     */
    private void sendSynthesizerInterrupt(NewsInfo newsInfo)
    {
        // The item is wrapped in LastSynthesizerInfo, which is the type NoticeHandler expects for
        // this notice.
        Logging.d(TAG, "sendSynthesizerInterrupt newsInfo = " + newsInfo.toString());
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_PLAYINTERRUPT;
        LastSynthesizerInfo lastSynthesizerInfo = new LastSynthesizerInfo();
        lastSynthesizerInfo.mNewsInfo = newsInfo;
        msg.obj = lastSynthesizerInfo;
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * 向应用层通知缓存不足，需要缓存
     */
    private void sendSynthesizerNotifyUpdate()
    {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = NOTICE_NOTIFYUPDATE;
        mNoticeHandler.sendMessage(msg);
    }

    // ========UI线程end=============

    @Override
    public void onProgress(int pos)
    {
        Logging.d(TAG, "onProgressCallBack pos = " + pos);
        // The position travels in arg1 with no object. The work thread adds the current item.
        sendSynthesizerMessage(MSG_PLAYPROGRESS_CB, null, pos);
    }

    @Override
    public void onPlayBegin()
    {
        // Only logs. The begin notice comes from handlePlay instead.
        Logging.d(TAG, "onPlayBeginCallBack");
    }

    @Override
    public void onPlayCompleted(int error)
    {
        Logging.d(TAG, "onPlayCompletedCallBack error = " + error);
        String errorCode = "";
        // Zero maps to NewsErrorCode.SUCCESS, and any other value to its decimal string; for
        // example, 7 becomes "7". arg1 is 0, and MSG_PLAYCOMPLETE_CB turns that into a direction.
        if (0 == error)
        {
            errorCode = NewsErrorCode.SUCCESS;
        }
        else
        {
            errorCode = String.valueOf(error);
        }
        sendSynthesizerMessage(MSG_PLAYCOMPLETE_CB, errorCode, 0);
    }

    @Override
    public void onPlayInterrupted()
    {
        Logging.d(TAG, "onInterruptedCallback");
        // Passes to handleInterrput on the work thread, which reports the item that was stopped.
        sendSynthesizerMessage(MSG_PLAYINTERRUPT_CB, null, 0);
    }

    @Override
    public void onPlayPaused()
    {
        Logging.d(TAG, "onPlayPauseCallBack");
        // 播放暂停
        sendSynthesizerMessage(MSG_PLAYPAUSE_CB, null, 0);
    }

    @Override
    public void onPlayResumed()
    {
        Logging.d(TAG, "onPlayResumeCallBack");
        // 继续播放
        sendSynthesizerMessage(MSG_PLAYRESUME_CB, null, 0);
    }
}
