/*
 * Checks the crash log in two modes. In release mode, init leaves the default uncaught-exception
 * handler unset. In debug mode, after the SDK is created, an uncaught exception on another thread
 * appends a record to a log file in external storage, after the earlier content, and kills the
 * process.
 */
package com.iflytek.news;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.Process;

import com.iflytek.news.business.log.CrashLogCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogJobTest {

	@Test
	public void uncaughtExceptionInDebugAppendsRecordAndKillsProcess() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewsSDKFactory.setDebug(false);
		CrashLogCollection.init(activity);
		// Null means that no default handler was installed.
		assertNull("release mode keeps the platform handler", Thread.getDefaultUncaughtExceptionHandler());

		NewsSDKFactory.setDebug(true);
		// Creating the SDK in debug mode is expected to install the handler.
		NewsSDKFactory.createSdk("test-app", "test-key", activity);
		File log = new File(Environment.getExternalStorageDirectory(), "NewsSdkUncaughtException.log");
		// The earlier content must survive, which shows that records are appended.
		FileOutputStream out = new FileOutputStream(log);
		out.write("earlier record\n".getBytes("UTF-8"));
		out.close();
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("test crash");
			}
		});
		crashing.start();
		// join waits until the handler has written the record before the file is read.
		crashing.join();

		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The record holds the time as yyyy-MM-dd HH:mm:ss, then the version, OS info and user
		// agent, then the stack trace between start and end markers.
		assertTrue(text, text.matches("earlier record\ntime:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nversion:1\\.0\\.1008\n"
				+ "osInfo:Android.+\\|57010000\nuseragent:.+\n------exp_start------\n"
				+ "java\\.lang\\.IllegalStateException: test crash\n\tat (?s).*\n------exp_end------\n"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
