package com.iflytek.news.base.monitor.system.event;

/**
 * 电话变化事件提示类
 *<pre>
 *提示电话状态发生变化情况
 *</pre>
 */
public enum EventPhoneStateChanged {
	
	/** 待机 */
	CALL_STATE_IDLE,
	/** 响铃 */
	CALL_STATE_RINGING,
	/** 通话 */
	CALL_STATE_OFFHOOK

}
