// Stand-in for the maker's common library class of the same name, written for this project:
// keeps the news service's user id in the app's SharedPreferences.
package com.iflytek.common.util;

import android.content.Context;

public final class UidCacheUtil {
    private static final String PREFS_NAME = "news_uid_cache";
    private static final String KEY_UID = "uid";

    private final Context mContext;

    private UidCacheUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UidCacheUtil getInstance(Context context) {
        return new UidCacheUtil(context);
    }

    public String getUidCache() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_UID, null);
    }

    public void saveUidCache(String uid) {
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_UID, uid).apply();
    }
}
