/*
 * Adds a listen-to-news setting row whose tap hands control to the broadcast presenter's shared
 * instance and ignores the given context.
 */
package com.iflytek.news.ui.setting;

import android.content.Context;

import com.iflytek.news.ui.speech.BroadcastPresenter;
import com.iflytek.newsclient.R;

/**
 * 语音播放（听新闻）
 *
 */
public class TTSPlaySettingView extends SettingItem{

    public TTSPlaySettingView(){
        super("听新闻", R.drawable.news_tts_btn_ic);
    }
    @Override
    public void handleClick(Context context) {
        BroadcastPresenter.getInstance().startSynthesizerByUser();
    }
}
