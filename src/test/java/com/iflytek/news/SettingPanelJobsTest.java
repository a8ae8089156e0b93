package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.news.ui.MainPageTitle;
import com.iflytek.news.ui.dialog.CopyRightDialog;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

/** The settings panel and the copyright dialog, tapped as a user taps. */
@RunWith(RobolectricTestRunner.class)
public class SettingPanelJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A finger down and up on the view's centre, through the window as the system delivers it. */
	private static void tap(Activity activity, View view) {
		// The centre is the on-screen corner plus half the size: a view at (0, 100) that is 200 by
		// 80 is tapped at (100, 140).
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		// Both events share the same down time, and the up comes 50 ms after the down.
		long now = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click to the main looper on the up event, so the looper must run before
		// the caller asserts.
		NewsTestSupport.idle();
	}

	private Activity host() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		return NewsTestSupport.startHost();
	}

	@Test
	public void titleButtonTogglesPanelAndTapOutsideClosesIt() throws Exception {
		Activity activity = host();
		View button = ((MainPageTitle) activity.findViewById(R.id.news_home_pager_title)).getRightPart();
		View panel = activity.findViewById(R.id.news_setting_item_container);
		View outside = activity.findViewById(R.id.news_home_news_list_view);
		// The panel starts hidden, so the first tap is known to open it.
		assertEquals(View.GONE, panel.getVisibility());

		tap(activity, button);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// texts skips hidden and empty TextViews, so these three labels are exactly what the open
		// panel shows.
		assertEquals(Arrays.asList("听新闻", "偏好设置", "关于"), NewsTestSupport.texts(panel));
		tap(activity, button);
		assertEquals(View.GONE, panel.getVisibility());

		tap(activity, button);
		tap(activity, outside);
		assertEquals(View.GONE, panel.getVisibility());
		// A second tap outside, with the panel already closed, must not reopen it.
		tap(activity, outside);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void aboutAndGateNoticeShowCopyrightDialogWithCloseButton() throws Exception {
		Activity activity = host();
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.news_setting_item_container);
		tap(activity, ((MainPageTitle) activity.findViewById(R.id.news_home_pager_title)).getRightPart());
		// The test taps the panel's fifth child to open the dialog, and picking it also hides the
		// panel.
		tap(activity, panel.getChildAt(4));
		assertEquals(View.GONE, panel.getVisibility());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CopyRightDialog && dialog.isShowing());
		WebView page = (WebView) dialog.findViewById(R.id.news_simple_webview);
		// Robolectric's WebView only records the URL it was given, so the asset is read directly
		// below to check what it holds.
		assertEquals("file:///android_asset/web/copyright.html", shadowOf(page).getLastLoadedUrl());
		InputStream html = activity.getAssets().open("web/copyright.html");
		// The \A delimiter makes Scanner return the whole stream as one token.
		assertTrue(new Scanner(html, "UTF-8").useDelimiter("\\A").next().contains("版权声明"));
		TextView close = (TextView) dialog.findViewById(R.id.news_negative_btn);
		assertEquals("关闭", close.getText().toString());
		close.performClick();
		NewsTestSupport.idle();
		assertFalse(dialog.isShowing());

		// 版权提示末尾4个字可点击，弹出同一对话框
		TextView notice = (TextView) activity.findViewById(R.id.news_copy_right_text);
		Spanned text = (Spanned) notice.getText();
		// Only the first ClickableSpan is used, and its range must be exactly the four characters
		// named in the comment above.
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("开启声明", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		link.onClick(notice);
		NewsTestSupport.idle();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again instanceof CopyRightDialog && again != dialog && again.isShowing());
	}
}
