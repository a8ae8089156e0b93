// Stand-in for the maker's common library class of the same name, written for this project:
// a debug log line stamped with the milliseconds since boot, for timing steps.
package com.iflytek.common.util.log;

import android.os.SystemClock;

public final class LoggingTime {
    private LoggingTime() {
    }

    public static void d(String tag, String msg) {
        Logging.d(tag, "[" + SystemClock.elapsedRealtime() + "ms] " + msg);
    }
}
