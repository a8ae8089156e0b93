/*
 * Checks the first run: the host shows the gate page, and clicking begin-read hides the gate and
 * fills the list from the feed.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstRunShowsGateAndBeginReadLoadsList() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		final Activity activity = NewsTestSupport.startHost();
		View gate = activity.findViewById(R.id.news_copy_right_error_page);
		// The gate is visible before the begin-read click.
		assertEquals(View.VISIBLE, gate.getVisibility());

		activity.findViewById(R.id.news_begin_read_btn).performClick();
		// Waits for the last title before checking that the gate is gone and the first title is
		// shown.
		NewsTestSupport.waitFor(() -> NewsTestSupport.texts(activity.getWindow().getDecorView()).contains("标题3"));
		assertEquals(View.GONE, gate.getVisibility());
		assertTrue(NewsTestSupport.texts(activity.getWindow().getDecorView()).contains("标题1"));
	}
}
