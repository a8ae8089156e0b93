/*
 * Gives each system monitor a guarded start and stop: init calls the subclass hook onInit and
 * destory calls unInit, any exception is logged under the subclass tag and not rethrown, and the
 * atomic flag read by getInited records whether the last init succeeded.
 */
package com.iflytek.news.base.monitor.system;

import android.content.Context;

import com.iflytek.common.util.log.Logging;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 系统信息监听基类
 *<pre>
 * 对系统信息监听的基本控制和方法
 *</pre>
 */
abstract class AbsMonitor {
	/** 上下文 */
	private Context mContext;
	/** 初始化标志 */
	private AtomicBoolean mInitFlag;
	
	AbsMonitor(Context context) {
		mContext = context;
		mInitFlag = new AtomicBoolean(false);
	}
	
	/**
	 * 初始化
	 */
	protected final void init() {
		try {
			onInit();
			// Only reached when onInit returns normally, so a throwing onInit keeps getInited
			// false and the subclass unInit then skips unregistering.
			mInitFlag.set(true);
		} catch (Exception e) {
			Logging.e(getTag(), "", e);
		}
	}
	
	/**
	 * 销毁
	 */
	protected final void destory() {
		try {
			unInit();
			mInitFlag.set(false);
		} catch (Exception e) {
			Logging.e(getTag(), "", e);
		}
	}
	
	/**
	 * 获取上下文
	 * @return 上下文
	 */
	protected Context getContext() {
		return mContext;
	}
	/**
	 * 获取是否初始化
	 * @return 是否初始化
	 */
	protected boolean getInited() {
		return mInitFlag.get();
	}
	
	/**
	 * 发送事件
	 * @param event 事件
	 */
	protected void sendEvent(Object event) {
		if (null != event) {
			final EventBus bus = EventBus.getDefault();
			bus.post(event);
		}
	}
	
	/**
	 * 初始化方法，供子类复写
	 */
	protected abstract void onInit();
	/**
	 * 销毁方法，供子类复写
	 */
	protected abstract void unInit();
	/**
	 * 获取Tag，供子类复写
	 * @return Tag
	 */
	protected abstract String getTag();
}
