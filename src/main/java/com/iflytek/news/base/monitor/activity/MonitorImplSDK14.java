/*
 * Monitor for API 14 and above that gets every activity's lifecycle from the Application once the
 * constructor registers it. Each callback records the stage in the shared map and posts it on the
 * monitor bus through updateAndCheckTask. Only resume and stop also recompute app state.
 * onActivityEvent is left empty because stages arrive through these callbacks.
 */
package com.iflytek.news.base.monitor.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.common.util.log.Logging;

/**
 * api 14及以上的监听实现
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class MonitorImplSDK14 extends AbsMonitorImpl implements
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifeMonitor";

    public MonitorImplSDK14(Application application) {

        super(application);

        // With a null Application nothing is registered, so the map stays empty and queries report
        // neither state.
        if (null != application) {

            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    protected String getTAG() {

        return TAG;
    }

    @Override
    protected void onActivityEvent(ActivityLifeCycle lifecycle, Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (null != activity) {

            Logging.d(TAG, "onActivityCreated activity = "
                    + activity.getClass().getName());

            updateAndCheckTask(false, activity, ActivityLifeCycle.onCreate);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (null != activity) {

            Logging.d(TAG, "onActivityStarted activity = "
                    + activity.getClass().getName());

            updateAndCheckTask(false, activity, ActivityLifeCycle.onStart);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

        if (null != activity) {

            Logging.d(TAG, "onActivityResumed activity = "
                    + activity.getClass().getName());

            updateAndCheckTask(true, activity, ActivityLifeCycle.onResume);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (null != activity) {

            Logging.d(TAG, "onActivityPaused activity = "
                    + activity.getClass().getName());

            // Pause alone does not recompute state; a later stop or resume does.
            updateAndCheckTask(false, activity, ActivityLifeCycle.onPause);

        }

    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (null != activity) {

            Logging.d(TAG, "onActivityStopped activity = "
                    + activity.getClass().getName());

            // Example, pressing home from A: pause and then stop leave {A=onStop}, so this check
            // posts background. Example, switching from A to B: B resumes before A stops, so both
            // checks find B visible and post foreground.
            updateAndCheckTask(true, activity, ActivityLifeCycle.onStop);
        }
    }

    /**
     * 空实现
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        if (null != activity) {

            Logging.d(TAG, "onActivityDestroyed activity = "
                    + activity.getClass().getName());

            // Removes the activity's entry, and no state check follows.
            updateAndCheckTask(false, activity, ActivityLifeCycle.onDestory);

        }

    }

    /**
     * checkFlag decides whether app state is recomputed after the update. The stage event is
     * posted either way.
     */
    private void updateAndCheckTask(boolean checkFlag, Activity activity,
                                    ActivityLifeCycle lifeCycle) {

        if (null != getTask()) {

            getTask().update(activity.getClass().getName(), lifeCycle);

            if (checkFlag) {

                getTask().checkAppState();
            }
        }

        sendEvent(lifeCycle, activity);
    }
}
