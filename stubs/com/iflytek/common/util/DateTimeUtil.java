// Stand-in for the maker's common library class of the same name, written for this project:
// formats a millisecond time as "yyyy-MM-dd HH:mm:ss" in the default time zone.
package com.iflytek.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    public static String getSimpleDateFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
