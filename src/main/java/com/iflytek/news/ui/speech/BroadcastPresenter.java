/*
 * Acts as one shared bridge between the speech synthesizer controller and a single broadcast
 * control panel. The constructor registers an inner listener with SynthesizerController. That
 * listener logs each callback, forwards lifecycle events to whichever panel is currently set,
 * turns non-success error codes into messages, and remembers the news item that began playing.
 * Panel actions (play/pause toggle, finish, previous, next, speed change) are relayed to the
 * controller, and speed is stored in SynthesizeSettings. A user's start request goes to the panel
 * first, and the panel calls startSynthesizer once it is ready to play.
 */
package com.iflytek.news.ui.speech;

import android.content.Context;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.business.common.ErrorCodeTipHelper;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.business.speech.synthesize.SynthesizeSettings;
import com.iflytek.news.business.speech.synthesize.SynthesizerController;
import com.iflytek.news.business.speech.synthesize.SynthesizerScene;
import com.iflytek.news.business.speech.synthesize.SynthsizerListener;
import com.iflytek.news.ui.main.pagenews.entities.EventRequestNews;
import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.sdk.entities.NewsInfo;

public class BroadcastPresenter {

    private static final String TAG = "BroadcastPresenter";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partially
     * constructed instance.
     */
    private static volatile BroadcastPresenter sInstance;

    private SynthesizerController mSynthesizerController;

    /**
     * Set only when a synthesis begins; switchSpeed restarts synthesis of this item whenever it is
     * non-null.
     */
    private NewsInfo mCurrentNews;

    private Context mContext;

    /**
     * Only one panel is held at a time: setControlPanel replaces it, and every callback checks it
     * for null, so events arriving with no panel are only logged.
     */
    private IBroadcastControlPanel mControlPanel;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with the controller.
     */
    private SynthsizerListener mSynthsizerListener = new SynthsizerListener() {

        @Override
        public void onSynthsizerPrepare(NewsInfo newsInfo) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerPrepare() newsInfo = " + newsInfo);
            }
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerPrepare(newsInfo);
            }
        }

        @Override
        public void onSynthsizerBegin(NewsInfo newsInfo) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerBegin() newsInfo = " + newsInfo);
            }
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerBegin(newsInfo);
            }
            // Remembered so that a later speed change can restart this same item at the new speed.
            mCurrentNews = newsInfo;
        }

        @Override
        public void onSynthsizerProgress(NewsInfo newsInfo, int currentProgress) {
        }

        @Override
        public void onSynthsizerPause(NewsInfo newsInfo) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerPause() newsInfo = " + newsInfo);
            }
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerPause(newsInfo);
            }
        }

        @Override
        public void onSynthsizerResume(NewsInfo newsInfo) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerResume() newsInfo = " + newsInfo);
            }
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerResume(newsInfo);
            }
        }

        @Override
        public void onSynthsizerComplete(NewsInfo newsInfo, String errorCode) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerComplete() newsInfo = " + newsInfo + ", errorCode = " + errorCode);
            }
            showErrorToastIfNeed(errorCode);
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerComplete(newsInfo);
            }
        }

        // A success code produces nothing, and a non-success code is shown only if the helper
        // returns a non-empty tip, formatted as "tip(code)"; for code "10117" the text in
        // parentheses is replaced by a fixed label instead of the number.
        private void showErrorToastIfNeed(String errorCode) {
            Logging.d(TAG, "showErrorToastIfNeed() errorCode= " + errorCode);
            if (NewsErrorCode.SUCCESS.equals(errorCode)) {
                return;
            }
            String errorTip = ErrorCodeTipHelper.getTTSErrorCode(errorCode);
            if (!IflyHelper.isEmpty(errorTip)) {
                if ("10117".equals(errorCode)) {
                    errorCode = "文本过长";
                }
                if (mControlPanel != null)
                    mControlPanel.showMessage(errorTip + "(" + errorCode + ")");
            }
        }
        @Override
        public void onSynthsizerFinish(String errorCode) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerFinish() errorCode = " + errorCode);
            }
            // Both complete and finish pass their error code through the same message check before
            // notifying the panel.
            showErrorToastIfNeed(errorCode);
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerFinish(errorCode);
            }
        }

        @Override
        public void onSynthsizerInterrupt(NewsInfo newsInfo) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerInterrupt() newsInfo = " + newsInfo);
            }
            if (mControlPanel != null) {
                mControlPanel.onSynthesizerInterrupt(newsInfo);
            }
        }

        @Override
        public void onSynthsizerRandomRole(String ttsRole) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerRandomRole() ttsRole = " + ttsRole);
            }
        }

        @Override
        public void onSynthsizerNotifyUpdate(int slideDirection) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onSynthsizerNotifyUpdate() slideDirection = " + slideDirection);
            }
            // slideDirection is only logged: every call posts the same pull-up request on the NEWS
            // event bus.
            EventBusManager.getEventBus(EventModuleType.NEWS).post(new EventRequestNews(ListActionDirection.PULL_UP));
        }
    };

    /**
     * Private so instances come only from getInstance; the application context is used, so no
     * activity is retained.
     */
    private BroadcastPresenter() {
        mContext = ContextHolder.getApplicationContext();
        mSynthesizerController = SynthesizerController.getInstance();
        mSynthesizerController.setSynthesizeListener(mSynthsizerListener);
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each constructing one.
     */
    public static BroadcastPresenter getInstance() {
        if (sInstance == null) {
            synchronized (BroadcastPresenter.class) {
                if (sInstance == null) {
                    sInstance = new BroadcastPresenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Pushes the stored speed straight away so a newly attached panel's label matches the
     * settings; passing null detaches the panel.
     */
    public void setControlPanel(IBroadcastControlPanel controlPanel) {
        mControlPanel = controlPanel;
        if (mControlPanel != null) {
            mControlPanel.onSynthesizerSpeedSelected(SynthesizeSettings.getInstance().getTtsSpeed());
        }
    }

    /**
     * 调整语速
     */
    public void switchSpeed() {
        // Cycles 5 to 8 to 3 to 5; any value other than 3 or 8, for example 4, becomes 8.
        int ttsSpeed = SynthesizeSettings.getInstance().getTtsSpeed();
        //3，慢速；5，正常；8，快速；
        if (ttsSpeed == 3) {
            ttsSpeed = 5;
        } else if (ttsSpeed == 8) {
            ttsSpeed = 3;
        } else {
            ttsSpeed = 8;
        }
        SynthesizeSettings.getInstance().setTtsSpeed(ttsSpeed);
        // Restarts with ADJUST_SPEED only if an item has begun playing; otherwise the new speed is
        // just saved for the next start.
        if (mCurrentNews != null) {
            mSynthesizerController.startSynthesize(SynthesizerScene.ADJUST_SPEED, mCurrentNews);
        }
        if (mControlPanel != null) {
            mControlPanel.onSynthesizerSpeedSelected(ttsSpeed);
        }
    }

    /**
     * 开始播放---用户点击播放按钮
     */
    public void startSynthesizerByUser() {
        // Does not start playback itself: the panel decides, for example after a network check,
        // and then calls startSynthesizer; with no panel set, nothing happens.
        if (mControlPanel != null) {
            mControlPanel.onSynthesizerStart();
        }
    }

    /**
     * 开始播放
     */
    public void startSynthesizer() {
        // Always starts from the first item of the news list; if there is none, a message is shown
        // and the controller is not called.
        NewsInfo newsInfo = NewsListController.getInstance().getFirstNewsInfo();
        if (newsInfo == null) {
            if (mControlPanel != null) {
                mControlPanel.showMessage("没有新闻信息");
            }
            return;
        }
        mSynthesizerController.startSynthesize(SynthesizerScene.CLICK_SPEECH_BTN, newsInfo);
    }

    public void switchSynthesizer() {
        // Toggles play to pause and pause to resume; any other state is only logged, so this
        // toggle never starts playback.
        SynthesizerController.TtsState state = mSynthesizerController.getTtsState();
        if (state == SynthesizerController.TtsState.play) {
            mSynthesizerController.pauseSynthesize();
        } else if (state == SynthesizerController.TtsState.pause) {
            mSynthesizerController.resumeSynthesize();
        } else if (Logging.isDebugLogging()) {
            Logging.d(TAG, "switchSynthesizer() state = " + state);
        }
    }

    public void finishSynthesizer() {
        mSynthesizerController.finishSynthesize();
    }

    public void pauseSynthesizer() {
        mSynthesizerController.pauseSynthesize();
    }

    public void resumeSynthesizer() {
        mSynthesizerController.resumeSynthesize();
    }

    public void synthesizerPrev() {
        mSynthesizerController.synthesizePrev();
    }

    public void synthesizerNext() {
        mSynthesizerController.synthesizeNext();
    }

}
