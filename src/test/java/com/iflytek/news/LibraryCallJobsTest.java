/*
 * Robolectric tests of library parts that answer on event buses. The Glide cache test asks for the
 * on-disk cache size and then clears the cache, reading each answer from the setting bus. The
 * system monitor test sends broadcasts and reads network and screen events from the external bus.
 * The activity monitor test moves two activity classes through their lifecycles, checking the
 * background flag and the foreground and background events posted. Each test records events with
 * an Events object, whose got list it reads directly.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.news.StartSdkJobsTest.Events;
import com.iflytek.news.base.glidewrapper.GlideCacheUtil;
import com.iflytek.news.base.monitor.activity.ActivityMonitor;
import com.iflytek.news.base.monitor.activity.EventAppState;
import com.iflytek.news.base.monitor.system.SystemEventType;
import com.iflytek.news.base.monitor.system.SystemMonitor;
import com.iflytek.news.base.monitor.system.event.EventNetworkChanged;
import com.iflytek.news.base.monitor.system.event.EventScreenChanged;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.newslist.cache.EventCacheList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallJobsTest {

	/** The monitor keeps one state per activity class. */
	public static class SecondActivity extends Activity {
	}

	/**
	 * Clears earlier answers, asks for the size, then waits for the first event and casts it; the
	 * answer arrives asynchronously, so the wait is needed.
	 */
	private static EventCacheList askCacheSize(Application app, final Events events) throws Exception {
		events.got.clear();
		GlideCacheUtil.getInstance().getRomCacheSize(app);
		NewsTestSupport.waitFor(() -> !events.got.isEmpty());
		return (EventCacheList) events.got.get(0);
	}

	@Test
	public void glideCacheSizeAndClearingAnswerOnSettingBus() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With storage mounted, the missing permission is the only reason the first ask fails.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Events events = new Events();
		EventBusManager.getEventBus(EventModuleType.SETTING).register(events);
		assertEquals("300001", askCacheSize(app, events).getCode()); // no storage permission yet

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A 1000-byte file in a subfolder of the external cache dir is reported as a size of 1000,
		// so files in subfolders are counted.
		final File cached = new File(app.getExternalCacheDir(), "journal-dir/image");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[1000]);
		out.close();
		EventCacheList answer = askCacheSize(app, events);
		assertEquals("000000", answer.getCode());
		assertEquals(1000, answer.getCacheSize());

		GlideCacheUtil.getInstance().clearCache(app);
		// Clearing runs asynchronously, so the test waits for the file to disappear before asking
		// again.
		NewsTestSupport.waitFor(() -> !cached.exists());
		assertEquals(0, askCacheSize(app, events).getCacheSize());
	}

	@Test
	public void systemMonitorPostsNetworkAndScreenEventsOnExternalBus() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewsSDKFactory.createSdk("test-app", "test-key", activity);
		// Only network and screen are monitored, and each broadcast below should give one event,
		// in order.
		SystemMonitor.getInstance().registMonitor(Arrays.asList(SystemEventType.network, SystemEventType.screen));
		Events events = new Events();
		EventBusManager.getEventBus(EventModuleType.EXTERNAL).register(events);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		NewsTestSupport.idle();

		// Three broadcasts give three events: the network change first, then the screen-off and
		// screen-on constants.
		assertEquals(3, events.got.size());
		assertEquals(ConnectivityManager.CONNECTIVITY_ACTION,
				((EventNetworkChanged) events.got.get(0)).getNetWorkIntent().getAction());
		assertEquals(Arrays.<Object>asList(EventScreenChanged.SCREEN_OFF, EventScreenChanged.SCREEN_ON),
				events.got.subList(1, 3));
	}

	@Test
	public void activityMonitorTellsBackgroundOnlyWhenNoActivityIsShown() {
		// The monitor is created on the application so that it can observe every activity.
		ActivityMonitor.createInstance(RuntimeEnvironment.getApplication());
		Events events = new Events();
		EventBusManager.getEventBus(EventModuleType.EXTERNAL).register(events);
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		assertFalse(ActivityMonitor.getInstance().isAppBackground());

		// opening a second activity pauses the first before the second resumes: still foreground
		first.pause();
		ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
		first.stop();
		assertFalse(ActivityMonitor.getInstance().isAppBackground());

		second.pause().stop();
		// Once no activity is shown, the flag turns to background.
		assertTrue(ActivityMonitor.getInstance().isAppBackground());
		second.start().resume();
		assertFalse(ActivityMonitor.getInstance().isAppBackground());
		// Foreground is posted three times before the single background, then once more when the
		// second activity returns; the list is compared in order.
		assertEquals(Arrays.<Object>asList(EventAppState.foreground, EventAppState.foreground,
				EventAppState.foreground, EventAppState.background, EventAppState.foreground), events.got);
	}
}
