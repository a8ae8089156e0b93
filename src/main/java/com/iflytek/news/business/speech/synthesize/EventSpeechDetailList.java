/*
 * Event posted on the NEWS_SPEAK bus with an error code, a tip and a list of NewsSpeechInfo items.
 * SpeechDetailController sets the list only on success, so its error events carry a null list.
 */
package com.iflytek.news.business.speech.synthesize;

import com.iflytek.news.business.common.EventBase;
import com.iflytek.sdk.entities.NewsSpeechInfo;

import java.util.List;

public class EventSpeechDetailList extends EventBase {
    private List<NewsSpeechInfo> mSpeechDetailList;

    public EventSpeechDetailList(String errorCode, String errorTip) {
        super(errorCode, errorTip);
    }

    public List<NewsSpeechInfo> getNewsDetailList() {
        return mSpeechDetailList;
    }

    public void setNewsDetailList(List<NewsSpeechInfo> newsSpeechDetailList) {
        this.mSpeechDetailList = newsSpeechDetailList;
    }
}
