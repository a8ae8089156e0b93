/*
 * Serves five items that differ in the fourth entry() argument, and item 4 also has no URL. The
 * test clicks each row and checks which clicks start NewsDetailActivity and which show a toast.
 * Values 3 and 1 open the detail, 0 and 9 do not, and a click made offline starts nothing. It then
 * checks that every row clicked online turns the read colour and sends exactly one click report,
 * and that the offline row does neither. The tall-screen qualifier keeps all five rows laid out.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import com.iflytek.news.ui.browser.NewsDetailActivity;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules opening a news item rests on: which actions open the detail, a missing URL, an offline click. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsItemActionRulesTest {

	/**
	 * The read colour that the row title takes after a click.
	 */
	private static final int READ = Color.parseColor("#999999");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlyActionsOneAndThreeOpenTheDetailAndOnlyOnline() throws Exception {
		NewsSDKFactory.setDebug(true);
		// Item 4's URL is cut out of its entry text, so its detail intent carries none.
		NewsTestSupport.useFeed(folder.getRoot(), "[" + NewsTestSupport.entry("1", "0", "news", "3", "hot", null)
				+ "," + NewsTestSupport.entry("2", "0", "news", "0", "hot", null)
				+ "," + NewsTestSupport.entry("3", "0", "news", "9", "hot", null)
				+ "," + NewsTestSupport.entry("4", "0", "news", "1", "hot", null).replace("http://news.example/4", "")
				+ "," + NewsTestSupport.entry("5", "0", "news", "1", "hot", null) + "]");
		Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		final View list = host.findViewById(R.id.news_homelistview_content);
		// Waits for the last row, so every row exists before the clicks begin.
		NewsTestSupport.waitFor(() -> null != NewsTestSupport.find(list, "标题5"));
		Application app = RuntimeEnvironment.getApplication();

		click(list, "标题1");
		assertEquals(NewsDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(list, "标题2");
		// Action 0 starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		click(list, "标题3");
		// Action 9 starts nothing either, and it also shows the wrong-action tip.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("新闻动作类型不正确", ShadowToast.getTextOfLatestToast());

		click(list, "标题4");
		Intent noUrl = shadowOf(app).getNextStartedActivity();
		// A missing URL still starts the detail, but the detail finishes during setup and shows
		// the parameter tip.
		assertTrue(Robolectric.buildActivity(NewsDetailActivity.class, noUrl).setup().get().isFinishing());
		assertEquals("新闻参数不正确", ShadowToast.getTextOfLatestToast());

		// A null active network makes the device look offline from here on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(list, "标题5");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

		// Rows 2 to 4 also turn read, even though they opened nothing or a page that closed at
		// once.
		for (String title : new String[] {"标题1", "标题2", "标题3", "标题4"}) {
			assertEquals(title, READ, NewsTestSupport.find(list, title).getCurrentTextColor());
		}
		// The offline click leaves its row unread.
		assertTrue(READ != NewsTestSupport.find(list, "标题5").getCurrentTextColor());
		int clickReports = 0;
		for (String report : NewsTestSupport.reports()) {
			clickReports += report.startsWith("uploadUserAction click") ? 1 : 0;
		}
		// One click report for each of items 1 to 4 and none for item 5, which was clicked
		// offline.
		assertEquals("one each, none offline", 4, clickReports);
	}

	private static void click(View list, String title) {
		// The click goes to the row's content part, and idle() then runs the work that the click
		// posted.
		NewsTestSupport.row(list, title).findViewById(R.id.news_layout_template_content_part).performClick();
		NewsTestSupport.idle();
	}
}
