// Stand-in for the cloud speech engine and the audio device, written for this project:
// the engine's callbacks. They may come on any thread.
package com.iflytek.speech.interfaces;

public interface ISynthesizerListener {
    void onProgress(int pos);

    void onPlayBegin();

    void onPlayCompleted(int error);

    void onPlayInterrupted();

    void onPlayPaused();

    void onPlayResumed();
}
