// Stand-in for the maker's common library class of the same name, written for this project:
// key/value settings kept in the app's SharedPreferences.
package com.iflytek.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class IflySetting {
    private static final String PREFS_NAME = "news_settings";
    private static final IflySetting INSTANCE = new IflySetting();

    private volatile Context mContext;

    private IflySetting() {
    }

    /** Called by NewsSdkLib.createSdk before any getInstance() use. */
    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static IflySetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        if (null == mContext) {
            throw new IllegalStateException("IflySetting.init(context) was not called");
        }
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setSetting(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setSetting(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void setSetting(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
