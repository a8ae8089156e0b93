/*
 * Keeps the latest lifecycle stage of each activity and derives from it whether the app is in the
 * foreground or background. Monitors call update for each stage, then checkAppState to report the
 * derived state through the callback. An activity counts as visible in onCreate, onStart or
 * onResume. Paused and stopped activities stay in the map as not visible, and destroyed ones are
 * removed.
 */
package com.iflytek.news.base.monitor.activity;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;

import java.util.concurrent.ConcurrentHashMap;

class ActivityMap {

    private static final String TAG = "ActivityTask";

    /**
     * Keyed by class name, so two live instances of one activity class share one entry and the
     * last stage written wins.
     */
    private ConcurrentHashMap<String, ActivityLifeCycle> mActivityTask;

    private OnLifeCycleCallback mCallback;

    ActivityMap(OnLifeCycleCallback callback) {

        mActivityTask = new ConcurrentHashMap<String, ActivityLifeCycle>();
        mCallback = callback;
    }

    /**
     * Reports foreground if any tracked activity is visible, otherwise background. An empty map
     * reports neither. It fires on every call, not only on a change. Example: {A=onStop,
     * B=onResume} gives foreground; {A=onStop} gives background.
     */
    void checkAppState() {

        if (isAppForeground()) {
            if (null != mCallback) {
                mCallback.onAppForeground();
            }
        } else if (isAppBackground()) {
            if (null != mCallback) {
                mCallback.onAppBackground();
            }
        }
    }

    /**
     * Returns null for an empty name, an empty map, or an activity that was never recorded or has
     * been destroyed.
     */
    ActivityLifeCycle getActivityCycle(String activityName) {

        if (TextUtils.isEmpty(activityName)) {
            Logging.i(TAG, "activityName is empty");
            return null;
        }

        if (null != mActivityTask && !mActivityTask.isEmpty()) {

            if (mActivityTask.containsKey(activityName)) {
                return mActivityTask.get(activityName);
            }
        } else {

            Logging.i(TAG, "task is empty");
        }

        return null;
    }

    void update(String activityName, ActivityLifeCycle lifecycle) {

        if (TextUtils.isEmpty(activityName) || null == lifecycle) {
            Logging.i(TAG, "update but activityName or lifecycle is empty");
            return;
        }
        if (null == mActivityTask) {
            mActivityTask = new ConcurrentHashMap<String, ActivityLifeCycle>();
        }

        // Destroyed activities are dropped rather than stored, so after the last destroy the empty
        // map reads as neither foreground nor background.
        if (lifecycle.equals(ActivityLifeCycle.onDestory)) {
            if (mActivityTask.containsKey(activityName)) {
                mActivityTask.remove(activityName);
            }

        } else {
            mActivityTask.put(activityName, lifecycle);
        }
    }

    /**
     * True only when the map is non-empty and no entry is visible. Because an empty map gives
     * false, this and isAppForeground are both false before any activity is recorded.
     */
    boolean isAppBackground() {

        boolean isBackground = true;
        if (mActivityTask == null || mActivityTask.isEmpty()) {
            Logging.i(TAG, "isAppBackground cache is empty");
            return false;
        }

        for (ActivityLifeCycle cycle : mActivityTask.values()) {

            if (null != cycle && isActivityForeground(cycle)) {
                isBackground = false;
                break;
            }
        }

        return isBackground;
    }

    boolean isAppForeground() {

        boolean isForeGround = false;
        if (mActivityTask == null || mActivityTask.isEmpty()) {
            Logging.i(TAG, "isAppBackground cache is empty");
            return false;
        }

        for (ActivityLifeCycle cycle : mActivityTask.values()) {

            if (null != cycle && isActivityForeground(cycle)) {
                isForeGround = true;
                break;
            }
        }

        return isForeGround;
    }

    /**
     * Visible means any stage other than onStop, onPause or onDestory. Callers skip null entries
     * first, since a null argument would throw here.
     */
    boolean isActivityForeground(ActivityLifeCycle lifeCycle) {

        boolean isForeGround = false;

        if (!lifeCycle.equals(ActivityLifeCycle.onStop) && !lifeCycle.equals(ActivityLifeCycle.onPause)
                && !lifeCycle.equals(ActivityLifeCycle.onDestory)) {

            isForeGround = true;
        }

        return isForeGround;
    }

    void clear() {

        if (null != mActivityTask && !mActivityTask.isEmpty()) {
            mActivityTask.clear();
        }
    }

    interface OnLifeCycleCallback {

        void onAppForeground();

        void onAppBackground();
    }
}
