/*
 * Event that pairs a lifecycle stage with the activity it happened to. sendEvent posts one for
 * each recorded stage on the monitor bus, and subscribers read both fields.
 */
package com.iflytek.news.base.monitor.activity;

import android.content.Context;

public final class EventActivity {

    private ActivityLifeCycle mLifeCycle;
    private Context mActivityContext;

    public EventActivity(ActivityLifeCycle lifeCycle, Context activity) {

        mLifeCycle = lifeCycle;
        mActivityContext = activity;
    }

    public ActivityLifeCycle getLifeCycle() {

        return mLifeCycle;
    }

    public void setLifeCycle(ActivityLifeCycle lifeCycle) {

        this.mLifeCycle = lifeCycle;
    }

    public Context getActivityContext() {

        return mActivityContext;
    }

    public void setActivityContext(Context activityContext) {

        this.mActivityContext = activityContext;
    }
}
