/*
 * Covers pull-down refresh on a ten-item feed. The first pull replaces the list, so the ninth
 * title appears and the first is gone. The next pull finds nothing new and shows a toast. A pull
 * made offline shows the offline toast at once.
 */
package com.iflytek.news;

import static com.iflytek.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Pull down to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListRefreshTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pullDownReplacesTheListThenSaysNothingIsNewAndToastsWhenOffline() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 10));
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		final View list = activity.findViewById(R.id.news_homelistview_content);
		NewsTestSupport.waitFor(() -> texts(list).contains("标题1"));

		// The same drag is repeated for each pull down below.
		NewsTestSupport.drag(list, 100, 400, 100);
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> texts(list).contains("标题9"));
		// The refresh replaces the rows rather than adding new ones above the old ones.
		assertFalse(texts(list).contains("标题1"));

		NewsTestSupport.drag(list, 100, 400, 100);
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> "暂无更新，休息一会儿再来".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewsTestSupport.drag(list, 100, 400, 100);
		// This is checked straight after the drag, with no wait, so the offline toast comes before
		// any request is made.
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}
}
