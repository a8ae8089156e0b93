/*
 * Checks the list's error page in three stages. An offline first start shows the offline tip. When
 * the network comes back, a tap on the page retries against a feed URL that cannot be reached and
 * shows the network-error tip. After the feed is set up, a third tap hides the error page and
 * shows the list.
 */
package com.iflytek.news;

import static com.iflytek.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;

/**
 * The offline first start and a failed request show their tips; a tap on the tip retries.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListErrorTipTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void offlineTipThenUnreachableFeedTipThenTheListOnRetry() throws Exception {
		// The feed URL points to a file under the temporary folder that is never created, so a
		// request fails while the network looks connected.
		System.setProperty("newsapi.url", new File(folder.getRoot(), "unreachable").toURI().toString());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default network is kept so that it can be restored after the offline start.
		NetworkInfo mobile = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		network.setActiveNetworkInfo(null);
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		final View errorPage = activity.findViewById(R.id.news_layout_error);
		final TextView tip = (TextView) activity.findViewById(R.id.news_text_view_news_load_fail_tip);
		// The offline state is already shown right after the click, with no wait.
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		assertEquals("网络未连接，点击页面刷新", tip.getText().toString());

		network.setActiveNetworkInfo(mobile);
		errorPage.performClick();
		// The retry answers asynchronously, so the test polls until the tip changes.
		NewsTestSupport.waitFor(() -> "网络异常，请检查您的网络设置，点击页面刷新".equals(tip.getText().toString()));

		// Only now is a three-item feed set up, so the next tap's request is expected to succeed.
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		errorPage.performClick();
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> errorPage.getVisibility() == View.GONE);
		// The list is expected to hold the first title once the error page is gone.
		assertTrue(texts(activity.findViewById(R.id.news_homelistview_content)).contains("标题1"));
	}
}
