// Stand-in for the maker's common library class of the same name, written for this project:
// hands out a Handler on the main looper (made per call, so it always follows the current main looper).
package com.iflytek.common.util;

import android.os.Handler;
import android.os.Looper;

public final class UITaskRunner {
    private UITaskRunner() {
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
