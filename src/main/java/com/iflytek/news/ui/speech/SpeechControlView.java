/*
 * Builds the on-screen broadcast panel: it inflates a layout, wires its buttons to the shared
 * BroadcastPresenter and registers itself as that presenter's panel. Clicks are forwarded to the
 * presenter, and presenter callbacks update the title, the play/pause button's selected state
 * (selected while playing) and the speed label. Starting playback over mobile data first asks for
 * consent through a dialog, and that consent is remembered for each view instance.
 */
package com.iflytek.news.ui.speech;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.news.ui.dialog.CommonNewsDialog;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;

public class SpeechControlView extends FrameLayout implements IBroadcastControlPanel, View.OnClickListener {

    private static final String TAG = "SpeechControlView";

    /**
     * Set only by the dialog's confirm button; once true, this instance no longer asks before
     * starting on mobile data.
     */
    private boolean mAllowMobileNetwork;

    private View mControlRoot;
    private View mPlayOrPauseBtn;
    private View mCloseBtn;
    private View mSpeechControlWrapper;
    private TextView mTTSSpeedView;
    private TextView mNewsTitle;

    private View mPrev;
    private View mNext;

    private BroadcastPresenter mBroadcastPresenter;

    public SpeechControlView(Context context) {
        this(context, null);
    }

    public SpeechControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.news_speech_control_view, this);

        mControlRoot = findViewById(R.id.control_panel);
        mPlayOrPauseBtn = mControlRoot.findViewById(R.id.news_play_or_pause_btn);
        mCloseBtn = mControlRoot.findViewById(R.id.news_close_btn);
        mSpeechControlWrapper = findViewById(R.id.news_speed_control_wrapper);
        mTTSSpeedView = (TextView) mSpeechControlWrapper.findViewById(R.id.news_speed_control);
        mPrev = mControlRoot.findViewById(R.id.news_prev);
        mNext = mControlRoot.findViewById(R.id.news_next);
        mNewsTitle = (TextView) mControlRoot.findViewById(R.id.news_title);

        mCloseBtn.setOnClickListener(this);
        mPlayOrPauseBtn.setOnClickListener(this);
        mSpeechControlWrapper.setOnClickListener(this);
        mPrev.setOnClickListener(this);
        mNext.setOnClickListener(this);

        // Because the presenter holds one panel, the most recently constructed view receives
        // callbacks until showPanel re-registers another.
        mBroadcastPresenter = BroadcastPresenter.getInstance();
        mBroadcastPresenter.setControlPanel(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news_play_or_pause_btn) {
            mBroadcastPresenter.switchSynthesizer();
        } else if (id == R.id.news_close_btn) {
            // The panel is hidden before finishing; the finish callback hides it again, which has
            // no further effect.
            hidePanel();
            mBroadcastPresenter.finishSynthesizer();
        } else if (id == R.id.news_speed_control_wrapper) {
            mBroadcastPresenter.switchSpeed();
        } else if (id == R.id.news_prev) {
            mBroadcastPresenter.synthesizerPrev();
        } else if (id == R.id.news_next) {
            mBroadcastPresenter.synthesizerNext();
        }
    }

    @Override
    public void onSynthesizerStart() {
        // The dialog appears only when a network is available, it is not Wi-Fi, and consent has
        // not yet been given; with no network at all, playback is requested directly.
        if (Environment.getInstance().isNetworkAvailable() && !Environment.getInstance().isWifi() && !mAllowMobileNetwork) {
            showTrafficDialog();
        } else {
            showPanel();
            mBroadcastPresenter.startSynthesizer();
        }
    }

    private void showTrafficDialog() {
        // With no current activity the method returns without a dialog, so nothing starts for this
        // request.
        Activity activity = ContextHolder.getActivity();
        if(null == activity) {
            return;
        }
        final CommonNewsDialog.Builder builder = new CommonNewsDialog.Builder();
        CommonNewsDialog dialog = builder.setContent("当前为数据网络，会消耗一定流量，是否继续播报？")
                .setCancelListener("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .setConfirmListener("继续播报", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        // Consent is recorded before starting, so later starts from this view skip
                        // the dialog.
                        mAllowMobileNetwork = true;
                        showPanel();
                        mBroadcastPresenter.startSynthesizer();
                    }
                })
                .setOutsideTouchable(false)
                .build(activity);
        dialog.show();
    }

    private void hidePanel() {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "hidePanel()");
        }
        mControlRoot.setVisibility(GONE);
    }

    private void showPanel() {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "showPanel()");
        }
        // Re-registers because the presenter keeps a single panel and another view may have taken
        // it over; this also refreshes the speed label through setControlPanel.
        mBroadcastPresenter.setControlPanel(this);
        // Selected marks the playing state and is set before any synthesis callback arrives.
        mPlayOrPauseBtn.setSelected(true);
        mControlRoot.setVisibility(VISIBLE);
    }

    private void initTTSSpeed(int ttsSpeed) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "initTTSSpeed() speed = " + ttsSpeed);
        }
        // Maps 3 to "0.5" and 8 to "2.0"; any other value, including the normal 5, shows "1.0",
        // with the label built as a prefix, the factor and "X".
        String speed = "1.0";
        if (ttsSpeed == 3) {
            speed = "0.5";
        } else if (ttsSpeed == 8) {
            speed = "2.0";
        }
        mTTSSpeedView.setText("语速" + speed + "X");
    }

    @Override
    public void showMessage(String string) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "showMessage() msg = " + string);
        }
        UIUtil.showToast(getContext(), string);
    }

    @Override
    public void onSynthesizerResume(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerResume() newsInfo = " + newsInfo);
        }
        mPlayOrPauseBtn.setSelected(true);
    }

    @Override
    public void onSynthesizerPrepare(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerPrepare() newsInfo = " + newsInfo);
        }
        // A null item keeps the previous title but still marks the button as playing.
        if (newsInfo != null) {
            mNewsTitle.setText(newsInfo.getNewsTitle());
        }
        mPlayOrPauseBtn.setSelected(true);
    }

    @Override
    public void onSynthesizerPause(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerPause() newsInfo = " + newsInfo);
        }
        mPlayOrPauseBtn.setSelected(false);
    }

    @Override
    public void onSynthesizerInterrupt(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerInterrupt() newsInfo = " + newsInfo);
        }
    }

    @Override
    public void onSynthesizerComplete(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerComplete() newsInfo = " + newsInfo);
        }
        mPlayOrPauseBtn.setSelected(false);
    }

    @Override
    public void onSynthesizerBegin(NewsInfo newsInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerBegin() newsInfo = " + newsInfo);
        }
        if (newsInfo != null) {
            mNewsTitle.setText(newsInfo.getNewsTitle());
        }
        mPlayOrPauseBtn.setSelected(true);
    }

    @Override
    public void onSynthesizerFinish(String errorCode) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerFinish() errorCode = " + errorCode);
        }
        hidePanel();
        // The title is cleared so that the panel does not show the old title the next time it
        // appears.
        mNewsTitle.setText("");
        mPlayOrPauseBtn.setSelected(false);
    }

    @Override
    public void onSynthesizerSpeedSelected(int ttsSpeed) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onSynthesizerSpeedSelected() ttsSpeed = " + ttsSpeed);
        }
        initTTSSpeed(ttsSpeed);
    }
}
