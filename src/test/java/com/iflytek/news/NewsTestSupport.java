package com.iflytek.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as a host app does, on a feed the test writes.
 */
public final class NewsTestSupport {

	private NewsTestSupport() {
	}

	/** Writes flows.json into the folder and points the news service at it. */
	public static void useFeed(File folder, String json) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(folder, "flows.json"));
		out.write(json.getBytes("UTF-8"));
		out.close();
		System.setProperty("newsapi.url", folder.toURI().toString());
	}

	/** One feed entry; speech may be null. */
	public static String entry(String id, String template, String type, String action, String channel,
			String speech) {
		return "{\"id\":\"" + id + "\",\"title\":\"标题" + id + "\",\"source\":\"来源\",\"template\":\"" + template
				+ "\",\"type\":\"" + type + "\",\"action\":\"" + action + "\",\"channel\":\"" + channel
				+ "\",\"actionUrl\":\"http://news.example/" + id + "\",\"shareUrl\":\"http://news.example/s/" + id
				+ "\",\"images\":[{\"url\":\"pic/" + id + ".jpg\",\"width\":200,\"height\":100,\"label\":\"0\"}]"
				+ (null == speech ? "" : ",\"speech\":\"" + speech + "\"") + "}";
	}

	/** A feed of plain news entries with ids from first to last, template 0, speech on each. */
	public static String feed(int first, int last) {
		StringBuilder sb = new StringBuilder("[");
		for (int id = first; id <= last; id++) {
			sb.append(id == first ? "" : ",").append(entry(String.valueOf(id), "0", "news", "1", "hot", "正文" + id));
		}
		return sb.append("]").toString();
	}

	/** createSdk and createView on a new Activity, as a host app's onCreate and onResume do. */
	public static Activity startHost() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewsSDKFactory.createSdk("test-app", "test-key", activity);
		activity.setContentView(NewsSDKFactory.getViewCreator().createView(activity));
		NewsSDKFactory.getViewCreator().onViewEnter(activity);
		idle();
		return activity;
	}

	/** The list row (the adapter's template view) that shows the text. */
	public static View row(View root, String text) {
		View view = find(root, text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The TextView under root showing the text, or null. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** The reports the news service got so far (it logs each; needs NewsSDKFactory.setDebug(true)). */
	public static List<String> reports() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NewsSdkLib")) {
			if (item.msg.startsWith("upload")) {
				out.add(item.msg);
			}
		}
		return out;
	}

	/** A finger dragging over the view from one y to another in ten steps, in touch mode as on a device. */
	public static void drag(View view, float fromY, float toY, int millis) {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + millis * i / 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + millis, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}

	/** Lets a list request out: RequestTask keeps 1000 ms between requests on the main looper. */
	public static void requestGap() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; background answers come on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** The text of every shown TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
