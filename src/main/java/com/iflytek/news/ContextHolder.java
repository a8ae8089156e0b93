/*
 * Keeps process-wide static references: the application context stored at setup, and the current
 * activity held only weakly so it can still be garbage-collected. getActivity returns null before
 * any activity is set, after clearActivityContext, or once the activity has been collected.
 */
package com.iflytek.news;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 全局上下文对象
 */
public class ContextHolder {
	/** 应用上下文对象	 */
	private static Context applicationContext;
	/** activity上下文对象	 */
	private static WeakReference<Activity> activityContext;
	
	/**
	 * 获取应用上下文
	 * @return
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 设置应用上下文
	 * @param context
	 */
	public static void setApplicationContext(Context context) {
		// Stores context.getApplicationContext() rather than the argument itself, so passing an
		// activity here does not keep that activity alive; a null argument throws
		// NullPointerException.
		ContextHolder.applicationContext = context.getApplicationContext();
	}
	
	/**
	 * 设置Activity上下文
	 * 
	 */
	public static void setActivityContext(Activity activity) {
		ContextHolder.activityContext = new WeakReference<Activity>(activity);
	}
	
	/**
	 * 获取Activity上下文
	 * @return
	 */
	public static Activity getActivity() {		
		if (null != activityContext) {
			return activityContext.get();
		} else {
			return null;
		}
	}	
	
	/**
	 * 清空Activity上下文缓存
	 * 
	 */
	public static void clearActivityContext() {
		ContextHolder.activityContext = null;
	}
}
