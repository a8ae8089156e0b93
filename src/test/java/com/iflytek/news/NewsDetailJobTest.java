/*
 * Takes one news item from the list through NewsDetailActivity under Robolectric. A one-item feed
 * is served, the host list is opened, and a click on the row is checked for the read colour and
 * for the detail intent. That same intent then starts the detail activity, which is checked for
 * its loaded URL, its progress view, a back-key step through history, the share chooser and
 * closing. The report log is compared only at the end, so it holds only if click, enter, share and
 * exit happen in this order.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.news.ui.PageTitle;
import com.iflytek.news.ui.browser.NewsDetailActivity;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Open a news item from the list in NewsDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openNewsItemLoadsDetailStepsBackSharesAndReports() throws Exception {
		NewsSDKFactory.setDebug(true);
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 2));
		Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		final View list = host.findViewById(R.id.news_homelistview_content);
		// The list fills asynchronously, so the test polls for the row's text before it clicks the
		// row.
		NewsTestSupport.waitFor(() -> null != NewsTestSupport.find(list, "标题1"));

		NewsTestSupport.row(list, "标题1").findViewById(R.id.news_layout_template_content_part).performClick();
		NewsTestSupport.idle();
		// After the posted work runs, the clicked title is expected in the read colour, so one
		// click both marks the item and starts the detail.
		assertEquals("shown as read", Color.parseColor("#999999"), NewsTestSupport.find(list, "标题1").getCurrentTextColor());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// setup() runs create, start and resume, so the web view has already been given the news
		// URL when it is checked below.
		ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, started).setup();
		NewsDetailActivity detail = controller.get();
		// The WebView is taken as the first child of the browser view.
		WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.browser_view)).getChildAt(0);
		assertEquals("http://news.example/1", shadowOf(web).getLastLoadedUrl());
		PageTitle title = (PageTitle) detail.findViewById(R.id.news_pager_title);
		// Robolectric's WebView loads nothing, so the page-start callback is called by hand to
		// make the title show its progress view.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://news.example/1", null);
		assertEquals(View.VISIBLE, title.getProgressView().getVisibility());

		// the back key steps back through the page history, then closes the page
		shadowOf(web).pushEntryToHistory("http://news.example/1");
		shadowOf(web).pushEntryToHistory("http://news.example/1/next");
		// With two history entries the first back press is expected to call goBack once and leave
		// the activity open.
		pressBack(detail);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(detail.isFinishing());

		// Index 4 ties the test to the child order of PageTitle, so a layout change there breaks
		// this line.
		title.getChildAt(4).performClick(); // the title's right part: share
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("标题1", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text joins the title and the share URL, which differs from the detail URL, with
		// "\n\r" between them.
		assertEquals("标题1\n\rhttp://news.example/s/1", send.getStringExtra(Intent.EXTRA_TEXT));

		pressBack(detail);
		assertTrue(detail.isFinishing());
		// Pausing before the reports are read lets the exit action show up in the list.
		controller.pause();
		List<String> actions = new ArrayList<String>();
		for (String report : NewsTestSupport.reports()) {
			// Drops the uid part, so "uploadUserAction click uid = u1 itemId = 1" becomes
			// "uploadUserAction click 1".
			actions.add(report.replaceAll(" uid = .* itemId = ", " "));
		}
		assertEquals(Arrays.asList("uploadUserAction click 1", "uploadUserAction enter 1",
				"uploadUserAction share 1", "uploadUserAction exit 1"), actions);
	}

	/**
	 * Sends a down and then an up, because Activity tracks the back key on the down and acts on
	 * the up.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
