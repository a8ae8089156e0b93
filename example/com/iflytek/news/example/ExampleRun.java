/*
 * Drives the host activity through Robolectric with native graphics. It builds and resumes the
 * activity, then lets the main looper run for a while. It then prints every visible non-empty text
 * and saves a PNG of the decor view, once at first start and once after clicking the begin-read
 * button. settle keeps running queued main-looper work while real time passes, so work posted from
 * other threads during the wait also runs. show needs the decor view to already have a size from
 * layout.
 */
package com.iflytek.news.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newsclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the host under Robolectric, prints what the screen shows and writes screenshots to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity activity = controller.get();
		View screen = activity.getWindow().getDecorView();
		settle(200);
		show("first start", screen, "example-gate.png");

		activity.findViewById(R.id.news_begin_read_btn).performClick();
		settle(3000);
		show("after 开始阅读", screen, "example-list.png");
		controller.pause().stop().destroy();
	}

	/**
	 * Loops at least once; each pass runs everything due on the main looper and then sleeps 50 ms,
	 * so settle(200) makes about four passes.
	 */
	private static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	private static void show(String title, View screen, String png) throws Exception {
		System.out.println("==== " + title + " ====");
		print(screen);
		// The bitmap takes the decor view's current size, so the view must have been laid out
		// first; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The output directory comes from the example.out system property, defaulting to target,
		// and must already exist.
		FileOutputStream out = new FileOutputStream(System.getProperty("example.out", "target") + "/" + png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("(screenshot: target/" + png + ")");
	}

	private static void print(View view) {
		// Stops at a view that is hidden, either itself or through any ancestor, and skips its
		// whole subtree.
		if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
			return;
		}
		// The walk is depth-first, so texts print in view-tree order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
