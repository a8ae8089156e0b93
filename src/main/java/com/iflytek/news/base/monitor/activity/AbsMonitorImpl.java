/*
 * Shared base for the two activity monitors. Subclasses record lifecycle stages in one ActivityMap
 * and publish each stage through sendEvent on the monitor bus. The map reports app-wide state back
 * through onAppForeground or onAppBackground, which post it on the external bus. Queries and
 * unMonitor read or clear that same map.
 */
package com.iflytek.news.base.monitor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

abstract class AbsMonitorImpl implements ActivityMap.OnLifeCycleCallback {

    private ActivityMap mActivityTask;


    public AbsMonitorImpl(Application app) {

        // Passing this makes the instance the map's callback, so checkAppState results arrive in
        // the two overrides at the end of this class.
        mActivityTask = new ActivityMap(this);

    }

    protected abstract String getTAG();

    protected ActivityMap getTask() {
        return mActivityTask;
    }

    protected abstract void onActivityEvent(ActivityLifeCycle lifecycle, Activity activity);

    protected final ActivityLifeCycle getActivityState(String activityName) {

        if (null != activityName) {

            return mActivityTask.getActivityCycle(activityName);
        }

        return null;
    }

    protected final boolean isAppBackground() {

        if (null != mActivityTask && mActivityTask.isAppBackground()) {

            return true;
        }

        return false;
    }

    protected void unMonitor() {

        if (null != mActivityTask) {
            mActivityTask.clear();
        }
    }

    /**
     * A null stage or activity posts nothing; otherwise each call posts a new EventActivity
     * holding the activity itself.
     */
    protected final void sendEvent(ActivityLifeCycle lifeCycle, Context activity) {

        if (null != lifeCycle && null != activity) {

            EventActivity eventActivity = new EventActivity(lifeCycle, activity);
            EventBusManager.getEventBus(EventModuleType.MONITOR).post(eventActivity);
        }
    }

    @Override
    public void onAppBackground() {

        Logging.d(getTAG(), "onAppBackground");
        // Runs each time checkAppState finds no visible activity, not only when the state changes.
        EventBusManager.getEventBus(EventModuleType.EXTERNAL).post(EventAppState.background);
    }

    @Override
    public void onAppForeground() {

        Logging.d(getTAG(), "onAppForeground");
        EventBusManager.getEventBus(EventModuleType.EXTERNAL).post(EventAppState.foreground);
    }
}
