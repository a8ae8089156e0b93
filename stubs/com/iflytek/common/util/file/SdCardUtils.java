// Stand-in for the maker's common library class of the same name, written for this project:
// the external storage root's path.
package com.iflytek.common.util.file;

import android.os.Environment;

public final class SdCardUtils {
    private SdCardUtils() {
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
