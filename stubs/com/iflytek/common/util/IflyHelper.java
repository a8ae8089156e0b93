// Stand-in for the maker's common library class of the same name, written for this project:
// small helpers for empty checks, number parsing, ids, download file names and size scaling.
package com.iflytek.common.util;

import android.content.Context;
import android.net.Uri;

import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IflyHelper {
    private static final String DEFAULT_FILENAME = "downloadfile";
    /** Design sizes are drawn for a screen of this density (xhdpi). */
    private static final float BASE_DENSITY = 2f;
    private static final Pattern FILENAME_PATTERN =
            Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private IflyHelper() {
    }

    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return null == c || c.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return null == array || array.length == 0;
    }

    public static int parseInt(String s, int def) {
        if (isEmpty(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A random UUID without dashes. */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The Content-Disposition's filename, else the url's last path segment, else a default name. */
    public static String chooseFilename(String url, String contentDisposition) {
        if (!isEmpty(contentDisposition)) {
            Matcher m = FILENAME_PATTERN.matcher(contentDisposition);
            if (m.find() && m.group(1).trim().length() > 0) {
                return m.group(1).trim();
            }
        }
        if (!isEmpty(url)) {
            String segment = Uri.parse(url).getLastPathSegment();
            if (!isEmpty(segment)) {
                return segment;
            }
        }
        return DEFAULT_FILENAME;
    }

    /** Scales a design px size to this screen's density; a positive size stays at least 1px. */
    public static int getScaleSize(Context context, int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int scaled = Math.round(size * density / BASE_DENSITY);
        return (size > 0 && scaled < 1) ? 1 : scaled;
    }
}
