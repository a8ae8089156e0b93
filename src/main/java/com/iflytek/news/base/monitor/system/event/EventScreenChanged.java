package com.iflytek.news.base.monitor.system.event;

/**
 * 屏幕变化事件提示类
 *<pre>
 *屏幕亮起、灭屏
 *</pre>
 */
public enum EventScreenChanged {
	/** 灭屏 */
	SCREEN_OFF,
	/** 亮屏 */
	SCREEN_ON
	
}
