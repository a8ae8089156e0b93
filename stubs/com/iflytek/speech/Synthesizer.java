// Stand-in for the cloud speech engine and the audio device, written for this project: it plays
// no sound. A text "plays" for a time that grows with its length and shrinks with the speed
// (20 ms a character at speed 5, at most 2 s), then reports progress 100 and completion.
package com.iflytek.speech;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.common.util.log.Logging;
import com.iflytek.speech.interfaces.ISynthesizerListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Answers to speak, stop, pause and resume come on the caller's thread, the end of a text on the
 * engine's own daemon thread. Every callback is made under the engine's lock, so nothing
 * completes after a stop; listeners only hand them on.
 */
final class Synthesizer implements ISynthesizer {
    private static final String TAG = "Synthesizer";
    private static final int NORMAL_SPEED = 5;
    private static final long MS_PER_CHAR = 20; // at normal speed
    private static final long MAX_PLAY_MS = 2000;

    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "SpeechEngine");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private Context mContext;
    private String mMscUrl;
    private String mDownloadFromId;
    private String mMscAid;
    private ISynthesizerListener mListener; // listener of the text being spoken, null when none
    private ScheduledFuture<?> mEnd; // the text's pending end, null while paused
    private long mEndAt; // when it ends (ms of System.nanoTime), while playing
    private long mLeftMs; // time left, while paused
    private int mPlay; // changes on every schedule and cancel, so a stale end does nothing

    @Override
    public synchronized void init(Context context, String mscUrl, String downloadFromId, String mscAid) {
        mContext = context;
        mMscUrl = mscUrl;
        mDownloadFromId = downloadFromId;
        mMscAid = mscAid;
        Logging.d(TAG, "init url = " + mscUrl + " downloadFromId = " + downloadFromId + " aid = " + mscAid);
    }

    @Override
    public synchronized void speak(String text, Bundle params, ISynthesizerListener listener) {
        if (null != mListener) {
            // speaking anew interrupts the current text
            ISynthesizerListener old = mListener;
            cancel();
            old.onPlayInterrupted();
        }
        String role = null == params ? null : params.getString("role");
        int speed = null == params ? NORMAL_SPEED : params.getInt("speed", NORMAL_SPEED);
        int length = null == text ? 0 : text.length();
        long playMs = Math.min(MAX_PLAY_MS, length * MS_PER_CHAR * NORMAL_SPEED / Math.max(1, speed));
        Logging.d(TAG, "speak role = " + role + " speed = " + speed + " time = " + playMs + "ms text = " + text);
        mListener = listener;
        listener.onPlayBegin();
        schedule(playMs);
    }

    @Override
    public synchronized void stopSpeak(ISynthesizerListener listener) {
        if (null == mListener) {
            return;
        }
        cancel();
        listener.onPlayInterrupted();
    }

    @Override
    public synchronized void pauseSpeak(ISynthesizerListener listener) {
        if (null == mEnd) {
            return; // nothing playing, or paused already
        }
        mLeftMs = Math.max(0, mEndAt - now());
        mEnd.cancel(false);
        mEnd = null;
        mPlay++;
        listener.onPlayPaused();
    }

    @Override
    public synchronized void resumeSpeak(ISynthesizerListener listener) {
        if (null == mListener || null != mEnd) {
            return; // nothing paused
        }
        listener.onPlayResumed();
        schedule(mLeftMs);
    }

    @Override
    public synchronized boolean isSpeaking(ISynthesizerListener listener) {
        return null != mListener;
    }

    private void schedule(long delayMs) {
        final int play = ++mPlay;
        mEndAt = now() + delayMs;
        mEnd = mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (Synthesizer.this) {
                    if (play != mPlay) {
                        return;
                    }
                    ISynthesizerListener listener = mListener;
                    cancel();
                    listener.onProgress(100);
                    listener.onPlayCompleted(0);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void cancel() {
        if (null != mEnd) {
            mEnd.cancel(false);
        }
        mEnd = null;
        mListener = null;
        mPlay++;
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }
}
