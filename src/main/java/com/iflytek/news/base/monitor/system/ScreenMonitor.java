/*
 * Reports screen on and off on the external event bus. onInit registers an inner receiver for the
 * two screen actions through the stored context, and unInit unregisters it when the monitor was
 * initialised. The receiver converts each matching broadcast into the EventScreenChanged constant
 * of the same name.
 */
package com.iflytek.news.base.monitor.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.base.monitor.system.event.EventScreenChanged;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

/**
 * 屏幕事件监听
 *<pre>
 * 监听屏幕亮灭屏事件
 *</pre>
 */
class ScreenMonitor extends AbsMonitor {

	/** 屏幕事件监听 */
	private ScreenReceiver mReceiver;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	ScreenMonitor(Context context) {
		super(context);
	}

	@Override
	protected void onInit() {
		// With no context nothing is created, so mReceiver stays null and unInit skips the
		// unregister call.
		if(null != getContext()){
			mReceiver = new ScreenReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			getContext().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void unInit() {
		// getInited covers the case where onInit threw after creating the receiver, leaving
		// mReceiver set but not registered.
		if(getInited() && null != getContext() && null != mReceiver){
			getContext().unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected String getTag() {
		return "ScreenMonitor";
	}
	
	/**
	 * 屏幕事件接收
	 */
	private class ScreenReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				final String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					Logging.d(getTag(), "onReceive action = " + action);
					// Actions other than screen off and screen on are logged but not posted.
					if (action.equals(Intent.ACTION_SCREEN_OFF)) {
						EventBusManager.getEventBus(EventModuleType.EXTERNAL)
								.post(EventScreenChanged.SCREEN_OFF);
					} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
						EventBusManager.getEventBus(EventModuleType.EXTERNAL)
								.post(EventScreenChanged.SCREEN_ON);
					}
				}
			}
		}
	}
}
