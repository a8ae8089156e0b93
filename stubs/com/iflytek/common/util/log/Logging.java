// Stand-in for the maker's common library class of the same name, written for this project:
// logs through android.util.Log; d/i only when debug logging is on, w/e always.
package com.iflytek.common.util.log;

import android.util.Log;

public final class Logging {
    private static volatile boolean sDebugLogging = false;

    private Logging() {
    }

    /** Set by NewsSdkLib.setDebug. */
    public static void setDebugLogging(boolean debug) {
        sDebugLogging = debug;
    }

    public static boolean isDebugLogging() {
        return sDebugLogging;
    }

    public static void d(String tag, String msg) {
        if (sDebugLogging) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebugLogging) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebugLogging) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
