/*
 * Watches connectivity broadcasts and republishes each one on the external event bus. onInit
 * registers an inner receiver for the connectivity action with the stored context, and unInit
 * unregisters it. The receiver wraps the whole broadcast intent in an EventNetworkChanged, so
 * subscribers read the network details from that intent.
 */
package com.iflytek.news.base.monitor.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.base.monitor.system.event.EventNetworkChanged;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

/**
 * 网络信息监听
 *<pre>
 * 构建网络状态监听器
 *</pre>
 */
class NetworkMonitor extends AbsMonitor {

	/** 广播接收 */
	private NetworkReceiver mNetworkReceiver;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 */
	NetworkMonitor(Context context) {
		super(context);
	}
	
	@Override
	protected void onInit() {
		mNetworkReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (null != getContext()) {
			getContext().registerReceiver(mNetworkReceiver, filter);
		}
	}

	@Override
	protected void unInit() {
		// All three checks matter: unregistering a receiver that was never registered throws, and
		// getInited is false when onInit failed part way.
		if (getInited() && null != getContext() && null != mNetworkReceiver) {
			getContext().unregisterReceiver(mNetworkReceiver);
		}
	}
	
	@Override
	protected String getTag() {
		return "NetworkMonitor";
	}
	
	/**
	 * 网络变化接收
	 */
	private class NetworkReceiver extends BroadcastReceiver {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				final String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					Logging.d(getTag(), "onReceive action = " + action);
					// The filter only admits the connectivity action, so this comparison is a
					// second guard rather than a selector.
					if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						EventNetworkChanged event = new EventNetworkChanged(
								intent);
						EventBusManager.getEventBus(EventModuleType.EXTERNAL)
								.post(event);
					}
				}
			}
		}
	}
}
