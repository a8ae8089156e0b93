/*
 * Carries the connectivity broadcast intent from the network monitor to bus subscribers unchanged.
 */
package com.iflytek.news.base.monitor.system.event;

import android.content.Intent;

/**
 * 网络发生变化事件提示类
 *<pre>
 *提示网络发生变化
 *</pre>
 */
public class EventNetworkChanged {
	private Intent mNetWorkIntent;
	
	public EventNetworkChanged(Intent network){
		mNetWorkIntent = network;
	}
	
	public Intent getNetWorkIntent(){
		return mNetWorkIntent;
	}
	
}
