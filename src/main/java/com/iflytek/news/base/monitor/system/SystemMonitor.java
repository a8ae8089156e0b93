/*
 * Lazily created process-wide registry that builds and starts one monitor per requested event
 * type. registMonitor creates a monitor for each type in the list using the application context,
 * initialises it and stores it in mMonitorList. unRegistMonitor calls destory on every stored
 * monitor.
 */
package com.iflytek.news.base.monitor.system;

import android.content.Context;

import com.iflytek.news.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统监听
 *<pre>
 * 系统事件的监听，发布系统事件通知
 *</pre>
 */
public final class SystemMonitor {
	/** 单例  */
	private static volatile SystemMonitor mInstance = null;
	/** 上下文 */
	private Context mContext;
	/** 监听列表  */
	private List<AbsMonitor> mMonitorList;
	
	/**
	 * 单例
	 * @return 单例
	 */
	public static SystemMonitor getInstance() {
		// Double-checked locking: the volatile field makes a fully constructed instance visible to
		// threads that skip the synchronized block.
		if (null == mInstance) {
			synchronized (SystemMonitor.class) {
				if (null == mInstance) {
					mInstance = new SystemMonitor();
				}
			}
		}
		return mInstance;
	}
	
	private SystemMonitor() {
		mContext = ContextHolder.getApplicationContext();
		mMonitorList = new ArrayList<AbsMonitor>();
	}
	
	/**
	 * 注册监听
	 * @param eventList 事件列表
	 */
	public void registMonitor(List<SystemEventType> eventList) {
		if(null != eventList && eventList.size() > 0){
			for(SystemEventType eventType : eventList){
				initMonitor(eventType);
			}
		}
	}
	
	/**
	 * 注销监听
	 */
	public void unRegistMonitor() {
		if (null != mMonitorList && mMonitorList.size() > 0) {
			for (AbsMonitor monitor : mMonitorList) {
				monitor.destory();
			}
		}
	}
	
	/**
	 * 初始化监听
	 * @param eventType 事件类型
	 */
	private void initMonitor(SystemEventType eventType) {
		AbsMonitor monitor = null;
		if (eventType.equals(SystemEventType.network)) {
			monitor = new NetworkMonitor(mContext);
		} else if (eventType.equals(SystemEventType.phone)) {
			monitor = new PhoneStateMonitor(mContext);
		} else if (eventType.equals(SystemEventType.screen)) {
			monitor = new ScreenMonitor(mContext);
		}
		// init runs before the monitor is stored, so a monitor whose init failed is still kept and
		// later gets destory, which its unInit ignores through getInited.
		monitor.init();
		mMonitorList.add(monitor);
	}
}
