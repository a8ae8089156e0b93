// Stand-in for the cloud speech engine and the audio device, written for this project:
// the engine's calls that the project makes.
package com.iflytek.speech;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.speech.interfaces.ISynthesizerListener;

public interface ISynthesizer {
    void init(Context context, String mscUrl, String downloadFromId, String mscAid);

    /** params: "role" (String) and "speed" (int, 5 is normal, 3 slow, 8 fast). */
    void speak(String text, Bundle params, ISynthesizerListener listener);

    void stopSpeak(ISynthesizerListener listener);

    void pauseSpeak(ISynthesizerListener listener);

    void resumeSpeak(ISynthesizerListener listener);

    boolean isSpeaking(ISynthesizerListener listener);
}
