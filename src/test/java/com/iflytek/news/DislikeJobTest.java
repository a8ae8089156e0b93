/*
 * Checks disliking a list item: the dislike icon on the second row opens a popup, and the popup's
 * dislike button closes it, shows a toast and sends one user-action report for item 2.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Dislike an item from its popup. */
@RunWith(RobolectricTestRunner.class)
public class DislikeJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dislikePopupToastsAndReports() throws Exception {
		NewsSDKFactory.setDebug(true);
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 2));
		Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		final View list = host.findViewById(R.id.news_homelistview_content);
		// Waits until the second row exists before its icon is clicked.
		NewsTestSupport.waitFor(() -> null != NewsTestSupport.find(list, "标题2"));

		NewsTestSupport.row(list, "标题2").findViewById(R.id.news_imgview_template_content_dislike).performClick();
		NewsTestSupport.idle();
		// The popup shown most recently by the application is the dislike popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.news_txtview_btn_dislike).performClick();
		NewsTestSupport.idle();
		assertFalse(popup.isShowing());
		assertEquals("将为您减少类似内容", ShadowToast.getTextOfLatestToast());
		// A regex cuts out the part from uid through itemId, so only the action and the item id
		// are compared; only the first report is checked.
		assertEquals(Arrays.asList("uploadUserAction dislike 2"),
				Arrays.asList(NewsTestSupport.reports().get(0).replaceAll(" uid = .* itemId = ", " ")));
	}
}
