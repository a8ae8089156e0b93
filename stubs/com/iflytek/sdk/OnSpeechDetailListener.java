// This project's replacement of the news service SDK: the answer to a speech text request.
package com.iflytek.sdk;

import java.util.List;

/**
 * 播报内容回调：成功时 errorCode 为 0，列表元素为 NewsSpeechInfo；失败时列表为 null
 */
public interface OnSpeechDetailListener {
    void onSpeechInfo(List speechInfoList, int errorCode);
}
