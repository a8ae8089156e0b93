/*
 * Process-wide entry point that picks a monitor by the running API level and forwards queries to
 * it. Below API 14 the app must report each lifecycle change itself through onActivityEvent. From
 * API 14 the chosen monitor gets the changes from Application callbacks, and onActivityEvent does
 * nothing. createInstance must run before getInstance, which otherwise returns null.
 */
package com.iflytek.news.base.monitor.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;

public final class ActivityMonitor {

    private static final String TAG = "ActivityMonitor";
    /**
     * Volatile so the double-checked locking in createInstance hands other threads a fully built
     * instance.
     */
    private static volatile ActivityMonitor mInstance = null;
    private AbsMonitorImpl mMonitorImpl;
    /**
     * 当前sdk版本号
     */
    private int mVersionCode;

    public static void createInstance(Application application) {

        if (null == mInstance) {
            synchronized (ActivityMonitor.class) {
                if (null == mInstance) {
                    mInstance = new ActivityMonitor(application);
                }
            }
        }
    }

    public static ActivityMonitor getInstance() {

        return mInstance;
    }

    private ActivityMonitor(Application app) {

        getMonitor(app);
    }

    public void onActivityEvent(ActivityLifeCycle lifecycle, Activity activity) {

        if (isLessSDK14()) {
            mMonitorImpl.onActivityEvent(lifecycle, activity);
        }
    }

    public boolean isAppBackground() {

        if (null != mMonitorImpl) {
            return mMonitorImpl.isAppBackground();
        }

        return false;
    }

    private boolean isLessSDK14() {

        return mVersionCode < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * 获取activity的生命周期
     */
    public ActivityLifeCycle getActivityState(String activityName) {

        if (TextUtils.isEmpty(activityName)) {
            Logging.i(TAG, "getActivityState activityName is empty");
            return null;
        }

        if (null != mMonitorImpl) {

            return mMonitorImpl.getActivityState(activityName);
        }
        return null;
    }

    public void destory() {

        if (null != mMonitorImpl) {
            // Clears the recorded stages; queries then return null or false until new events
            // arrive.
            mMonitorImpl.unMonitor();
        }
    }

    private AbsMonitorImpl getMonitor(Application app) {

        // Set before isLessSDK14 is called, because that check reads this field.
        mVersionCode = Build.VERSION.SDK_INT;
        if (isLessSDK14()) { // 4.0以下

            Logging.d(TAG, "ActivityMonitor create monitorImpl");
            mMonitorImpl = new MonitorImpl(app);

        } else {

            Logging.d(TAG, "ActivityMonitor create monitorImplSdk14");
            mMonitorImpl = new MonitorImplSDK14(app);

        }

        return mMonitorImpl;
    }

}
