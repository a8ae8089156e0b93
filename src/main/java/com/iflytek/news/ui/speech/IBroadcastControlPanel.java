/*
 * Defines the callbacks BroadcastPresenter uses to drive a broadcast UI: synthesis lifecycle
 * events, the speed to display, messages to show, and the routing of a user's start request.
 */
package com.iflytek.news.ui.speech;

import com.iflytek.sdk.entities.NewsInfo;

public interface IBroadcastControlPanel {
    void onSynthesizerStart();

    void showMessage(String string);

    void onSynthesizerSpeedSelected(int speed);

    void onSynthesizerResume(NewsInfo newsInfo);

    void onSynthesizerPrepare(NewsInfo newsInfo);

    void onSynthesizerPause(NewsInfo newsInfo);

    void onSynthesizerInterrupt(NewsInfo newsInfo);

    void onSynthesizerComplete(NewsInfo newsInfo);

    void onSynthesizerFinish(String errorCode);

    void onSynthesizerBegin(NewsInfo newsInfo);
}
