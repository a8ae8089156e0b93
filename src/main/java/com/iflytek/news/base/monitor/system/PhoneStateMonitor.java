/*
 * Turns telephony call-state callbacks into events on the external bus. onInit obtains the
 * TelephonyManager from the stored context and registers an inner listener for call-state changes,
 * and unInit passes the same listener with LISTEN_NONE to stop updates. The listener maps the
 * idle, ringing and off-hook states to the matching EventPhoneStateChanged constant, so
 * subscribers get an enum value rather than the raw integer.
 */
package com.iflytek.news.base.monitor.system;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.base.monitor.system.event.EventPhoneStateChanged;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

/**
 * 电话事件监听
 *<pre>
 * 监听电话变化事件
 *</pre>
 */
class PhoneStateMonitor extends AbsMonitor {

	/** 电话回调服务 */
	private TelephonyManager mTelephonyManager;
	/** 电话状态监听，注销时用 */
	private MyPhoneStateListener mPhoneStateListener;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	PhoneStateMonitor(Context context) {
		super(context);
	}

	@Override
	protected void onInit() {
		if (null != getContext()) {
			// Only call state changes are requested. The listener is kept so unInit can remove it.
			mTelephonyManager = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			mPhoneStateListener = new MyPhoneStateListener();
			mTelephonyManager.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void unInit() {
		// The listener is removed and both references cleared, once onInit has got the manager.
		if (getInited() && null != mTelephonyManager) {
			// Passing the stored listener with LISTEN_NONE is what cancels its registration, so
			// the references are cleared only after this call.
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
			mTelephonyManager = null;
		}
	}

	@Override
	protected String getTag() {
		return "PhoneStateMonitor";
	}
	
	/**
	 * 电话状态变化监听
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			Logging.d(getTag(), "onCallStateChanged() state= " + state + " incomingNumber= "+incomingNumber);
			// States other than the three listed fall through the switch without posting anything.
			switch (state) {
			// 待机
			case TelephonyManager.CALL_STATE_IDLE:
				Logging.d(getTag(),"CALL_STATE_IDLE");
				// Each case posts a shared enum constant, so subscribers can compare by identity
				// and no object is allocated per call.
				EventBusManager.getEventBus(EventModuleType.EXTERNAL).post(EventPhoneStateChanged.CALL_STATE_IDLE);
				break;
			// 响铃
			case TelephonyManager.CALL_STATE_RINGING:
				Logging.d(getTag(),"CALL_STATE_RINGING");
				EventBusManager.getEventBus(EventModuleType.EXTERNAL).post(EventPhoneStateChanged.CALL_STATE_RINGING);
				break;
			// 通话
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Logging.d(getTag(),"CALL_STATE_OFFHOOK");
				EventBusManager.getEventBus(EventModuleType.EXTERNAL).post(EventPhoneStateChanged.CALL_STATE_OFFHOOK);
				break;
			}
		}
	}
}
