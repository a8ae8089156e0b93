package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.iflytek.news.ui.common.HomeXListView;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Load more by pulling up at the end, by a flick that scrolls to the end and by tapping the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListLoadMoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pullUpScrollToTheEndAndFooterTapEachAskForMore() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 16));
		// a finger started the host app, so the list is in touch mode from the start
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		final ListView list = (ListView) activity.findViewById(R.id.news_homelistview_content);
		// the rows count the pull header and the footer too
		NewsTestSupport.waitFor(() -> list.getCount() == 10);

		// a flick: the list flies on to the end
		NewsTestSupport.drag(list, 300, 200, 20);
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> list.getCount() == 18);

		NewsTestSupport.drag(list, 300, 200, 20);
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("暂无更新，休息一会儿再来", ShadowToast.getTextOfLatestToast());

		// at the end now: a pull up
		NewsTestSupport.drag(list, 300, 250, 100);
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);

		((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list).performClick();
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(18, list.getCount());

		// a load that ends while the footer still slides back: the slide's next frames start no other load
		Thread.sleep(1100); // past RequestTask's gap, so the request goes out at once
		NewsTestSupport.drag(list, 300, 250, 100);
		NewsTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 4);
		list.computeScroll();
		assertFalse(((HomeXListView) list).isLoading());
	}
}
