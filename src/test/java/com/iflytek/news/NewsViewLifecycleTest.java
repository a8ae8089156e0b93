/*
 * Drives one host activity through the news view's lifecycle on a sixteen-entry feed: it loads the
 * first page, drags upward and lets the next request out to load the rest, then hides, re-enters
 * and destroys the view. Each step checks the list's count or text. The steps share the SDK state
 * that startHost set up, so they must run in this order.
 */
package com.iflytek.news;

import static com.iflytek.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The view's lifecycle: onViewHide trims the cache, onViewEnter fills the list from it, onViewDestory tears the view down.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsViewLifecycleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void hideTrimsEnterRefillsFromTheCacheAndDestroyTearsDown() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 16));
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		final ListView list = (ListView) activity.findViewById(R.id.news_homelistview_content);
		// The count includes the header and footer (see the last check), so 10 means eight feed
		// entries are shown.
		NewsTestSupport.waitFor(() -> list.getCount() == 10);
		NewsTestSupport.drag(list, 300, 200, 20);
		// The drag alone leaves the next request queued; advancing the main looper past
		// RequestTask's gap lets it out, and 18 is all sixteen entries plus the header and footer.
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> list.getCount() == 18);

		INewsViewCreator creator = NewsSDKFactory.getViewCreator();
		creator.onViewHide(activity);
		creator.onViewEnter(activity);
		// the 8 newest stay, shown from the top
		NewsTestSupport.waitFor(() -> list.getCount() == 10);
		assertTrue(texts(list).contains("标题9"));
		assertFalse(texts(list).contains("标题8"));

		// The news view is taken before destroy, because the check after onViewDestory is that it
		// has no children left.
		ViewGroup newsView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		creator.onViewDestory();
		assertEquals(0, newsView.getChildCount());
		assertEquals("header and footer only", 2, list.getAdapter().getCount());
		assertNull(ContextHolder.getActivity());
	}
}
