/*
 * Checks what createSdk sets up in debug mode for a fresh activity: the application context held
 * by ContextHolder, a synthesizer, and a default uncaught-exception handler. It also checks that a
 * change in the phone's call state is posted as an event on the external bus, and that this stops
 * once the system monitors are unregistered. A small recorder class collects what the bus
 * delivers.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.news.base.monitor.system.SystemMonitor;
import com.iflytek.news.base.monitor.system.event.EventPhoneStateChanged;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.speech.SynthesizerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartSdkJobsTest {

	/** Keeps every event posted on the buses it is registered with. */
	public static class Events {
		/**
		 * Events are appended in the order they are posted, and the assertions read the whole list
		 * back.
		 */
		public final List<Object> got = new CopyOnWriteArrayList<Object>();

		/**
		 * The parameter is Object, so any event type posted on the bus is recorded, not only phone
		 * events.
		 */
		public void onEvent(Object event) {
			got.add(event);
		}
	}

	@Test
	public void createSdkStartsSpeechEnginePhoneMonitorAndCrashLog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewsSDKFactory.setDebug(true);
		NewsSDKFactory.createSdk("test-app", "test-key", activity);
		assertSame(activity.getApplication(), ContextHolder.getApplicationContext());
		assertNotNull(SynthesizerFactory.getSynthesize());
		assertNotNull(Thread.getDefaultUncaughtExceptionHandler());

		Events events = new Events();
		EventBusManager.getEventBus(EventModuleType.EXTERNAL).register(events);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// No looper is run between setting the call state and this check, so exactly one ringing
		// event must already have been delivered.
		assertEquals(Arrays.<Object>asList(EventPhoneStateChanged.CALL_STATE_RINGING), events.got);

		// once the monitors are unregistered, calls post nothing
		SystemMonitor.getInstance().unRegistMonitor();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The count stays at one: the idle call state was not posted.
		assertEquals(1, events.got.size());
	}
}
