/*
 * Robolectric tests for opening ads from the news list and for the in-app browser. The first test
 * feeds three ad entries, opens the list with the host's begin-read button and clicks each ad,
 * checking the next started activity each time. The third ad opens nothing, and the reports hold
 * one click notice per ad even though the first ad is clicked twice. The second test starts the
 * browser from the intent ActivityUtil builds and drives its WebViewClient and title by hand. It
 * checks back navigation, the close button, the error tip with retry, and finishing.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.news.ui.PageTitle;
import com.iflytek.news.ui.browser.BrowserActivity;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open an ad from the list; the internal browser it opens. */
@RunWith(RobolectricTestRunner.class)
public class AdOpenJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void adClicksOpenBrowserOrDownloadOutsideAndReportOnce() throws Exception {
		NewsSDKFactory.setDebug(true);
		// The fourth entry argument is the action the test checks: 1 opens the browser, 2 hands
		// the URL out with ACTION_VIEW, and 4 opens nothing.
		NewsTestSupport.useFeed(folder.getRoot(), "[" + NewsTestSupport.entry("1", "0", "ad", "1", "hot", null)
				+ "," + NewsTestSupport.entry("2", "0", "ad", "2", "hot", null)
				+ "," + NewsTestSupport.entry("3", "0", "ad", "4", "hot", null) + "]");
		Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		final View list = host.findViewById(R.id.news_homelistview_content);
		// Waits for the last entry so that all three rows exist before any click.
		NewsTestSupport.waitFor(() -> null != NewsTestSupport.find(list, "标题3"));
		Application app = RuntimeEnvironment.getApplication();

		// Clicking the first ad twice must start the browser both times, while the report count
		// below allows only one notice for it.
		for (int i = 0; i < 2; i++) {
			click(list, "标题1");
			Intent browser = shadowOf(app).getNextStartedActivity();
			assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
			// The URL is read back with the literal key EXTRA_URL.
			assertEquals("http://news.example/1", browser.getStringExtra("EXTRA_URL"));
		}
		click(list, "标题2");
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://news.example/2", download.getDataString());
		// ActivityUtil adds FLAG_ACTIVITY_NEW_TASK to every activity it starts.
		assertTrue((download.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		click(list, "标题3"); // an action neither 1 nor 2 opens nothing
		// getNextStartedActivity consumes intents, so null here means the third click started
		// nothing new.
		assertNull(shadowOf(app).getNextStartedActivity());

		int clickReports = 0;
		for (String report : NewsTestSupport.reports()) {
			clickReports += report.startsWith("uploadAdsData clicknotice") ? 1 : 0;
		}
		// Reports are counted by prefix: three ads give three notices, and the repeat click on ad
		// 1 adds none.
		assertEquals("one per ad, none for the second click", 3, clickReports);
	}

	@Test
	public void browserStepsBackShowsCloseButtonAndRetriesAfterError() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityUtil.gotoBrowserActivity(app, "http://ads.example/a");
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.browser_view)).getChildAt(0);
		WebViewClient client = shadowOf(web).getWebViewClient();
		PageTitle title = (PageTitle) browser.findViewById(R.id.news_pager_title);
		// The browser loads the URL from its intent extra during setup.
		assertEquals("http://ads.example/a", shadowOf(web).getLastLoadedUrl());

		// Calling the client directly stands for a link tap inside the page, and the test expects
		// it to load in the same WebView.
		client.shouldOverrideUrlLoading(web, "http://ads.example/b");
		assertEquals("http://ads.example/b", shadowOf(web).getLastLoadedUrl());
		// History is pushed by hand so the shadow WebView can go back when the back button is
		// clicked.
		shadowOf(web).pushEntryToHistory("http://ads.example/a");
		shadowOf(web).pushEntryToHistory("http://ads.example/b");
		// The close button stays hidden until a back step has happened.
		assertEquals(View.GONE, title.getLeftContentLayout().getVisibility());
		// With history present, back steps the WebView back once instead of finishing and reveals
		// the close button.
		title.getChildAt(0).performClick(); // the title's back button
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		assertEquals("close button", View.VISIBLE, title.getLeftContentLayout().getVisibility());

		// A host-lookup error hides the WebView and shows the retry tip.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", "http://ads.example/a");
		assertEquals(View.GONE, web.getVisibility());
		View failTip = NewsTestSupport.find(browser.findViewById(R.id.browser_view), "网页加载失败，点击重试");
		assertTrue(failTip.isShown());
		((View) failTip.getParent()).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// The close button finishes the activity even though history remains.
		title.getLeftContentLayout().performClick();
		assertTrue(browser.isFinishing());
	}

	/**
	 * Clicks the content part of the row with this title, then drains the main looper so the
	 * click's work has run before any assertion.
	 */
	private static void click(View list, String title) {
		NewsTestSupport.row(list, title).findViewById(R.id.news_layout_template_content_part).performClick();
		NewsTestSupport.idle();
	}
}
