/*
 * Registers every activity with EventBusManager in onCreate for the modules that getEventModules
 * returns. It keeps that array and unregisters the same modules in onDestroy, so subclasses get
 * events only between those two callbacks.
 */
package com.iflytek.news.ui;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.news.business.common.EventBase;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    private EventModuleType[] mEventModules;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventModules = getEventModules();
        if(mEventModules != null){
            EventBusManager.register(this,mEventModules);
        }
    }

    /**
     * Subclasses override this to pick their modules. Returning null skips both registration and
     * unregistration.
     */
    protected EventModuleType[] getEventModules() {
        return new EventModuleType[]{EventModuleType.DEFAULT};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mEventModules != null){
            EventBusManager.unregister(this,mEventModules);
        }
    }

    /**
     * Empty default receiver that subclasses override to handle events.
     */
    public void onEventMainThread(EventBase eventBase){}
}
