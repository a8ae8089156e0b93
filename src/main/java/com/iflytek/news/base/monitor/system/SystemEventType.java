package com.iflytek.news.base.monitor.system;

/**
 * 系统事件类型
 *<pre>
 * 声明系统相关经常监听的事件类型，如：  电话状态变化事件
 *</pre>
 */
public enum SystemEventType {

	/** 电话事件 -待机；响铃；通话 */
	phone,
	/** 屏幕事件 -亮屏；灭屏 */
	screen,
	/** 网络状态 - 网络连接/断开 */
	network
}
