/*
 * Monitor for API levels below 14, fed only by explicit onActivityEvent calls forwarded from
 * ActivityMonitor.
 */
package com.iflytek.news.base.monitor.activity;

import android.app.Activity;
import android.app.Application;

import com.iflytek.common.util.log.Logging;

/**
 * 4.0以下监听
 */
class MonitorImpl extends AbsMonitorImpl {

    private static final String TAG = "MonitorImpl";

    public MonitorImpl(Application application) {

        super(application);
    }

    @Override
    protected String getTAG() {

        return TAG;
    }

    @Override
    protected void onActivityEvent(ActivityLifeCycle lifecycle,
                                   Activity activity) {

        // Null input is dropped before anything is recorded or posted.
        if (null == lifecycle || null == activity) {
            Logging.i(TAG, "lifecycle or activityName is empty");
            return;
        }

        if (null != getTask()) {
            getTask().update(activity.getClass().getName(), lifecycle);

            // Only resume and stop recompute app state: a resume can bring the app forward, and a
            // stop can leave no visible activity.
            if (lifecycle.equals(ActivityLifeCycle.onStop)
                    || lifecycle.equals(ActivityLifeCycle.onResume)) {

                getTask().checkAppState();
            }
        }

        sendEvent(lifecycle, activity);
    }
}
