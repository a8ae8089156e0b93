// Stand-in for the maker's common library class of the same name, written for this project:
// network state, OS version, screen width and app details from Android's own services.
package com.iflytek.common.enviroment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class Environment {
    private static final Environment INSTANCE = new Environment();

    private volatile Context mContext;

    private Environment() {
    }

    /** Called by NewsSdkLib.createSdk before any getInstance() use. */
    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static Environment getInstance() {
        return INSTANCE;
    }

    private Context context() {
        if (null == mContext) {
            throw new IllegalStateException("Environment.init(context) was not called");
        }
        return mContext;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == cm ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return null != info && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public AppConfig getAppConfig() {
        return new AppConfig(context());
    }

    /** The app's version and the device's OS and user agent. */
    public static final class AppConfig {
        private final Context mContext;

        AppConfig(Context context) {
            mContext = context;
        }

        /** The app's version name, or "" when the package can't be read. */
        public String getVersion() {
            try {
                String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                return null == name ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public String getOSID() {
            return "Android" + Build.VERSION.RELEASE + "," + Build.MODEL + "," + Build.ID;
        }

        public String getUserAgent() {
            String agent = System.getProperty("http.agent");
            return null != agent ? agent : "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        }
    }
}
