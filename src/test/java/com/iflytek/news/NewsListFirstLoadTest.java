/*
 * Holds two tests. The first serves six entries: five news items whose second entry() argument is
 * 0, 1, 2, 4 or 5, and one ad. It checks the loading overlay and its hint, then the layout of each
 * row: template 0 has no picture, 1 has a picture without a shadow, 2 shows the shadow, 4 and 5
 * share one DoubleOnePicTopNewsView, and only the ad carries the label. A forced redraw then must
 * not add a second ad notice report. The second test loads inline PNG bytes through GlideWrapper,
 * on the drawable path and on the bitmap path, and waits for each image view to be tagged with the
 * model.
 */
package com.iflytek.news;

import static com.iflytek.news.NewsTestSupport.entry;
import static com.iflytek.news.NewsTestSupport.row;
import static com.iflytek.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.news.base.glidewrapper.GlideWrapper;
import com.iflytek.news.ui.news.template.DoubleOnePicTopNewsView;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first load of the list (a tall screen, so that every row is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsListFirstLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void overlayThenItemsInTheirTemplatesWithTheAdLabelledAndReportedOnce() throws Exception {
		NewsSDKFactory.setDebug(true);
		// The second argument picks the template and the third the type, so the sixth entry is the
		// ad.
		NewsTestSupport.useFeed(folder.getRoot(), "[" + entry("1", "0", "news", "1", "hot", null)
				+ "," + entry("2", "1", "news", "1", "hot", null) + "," + entry("3", "2", "news", "1", "hot", null)
				+ "," + entry("4", "4", "news", "1", "hot", null) + "," + entry("5", "5", "news", "1", "hot", null)
				+ "," + entry("6", "0", "ad", "1", "hot", null) + "]");
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		final View overlay = activity.findViewById(R.id.news_loading_news_container);
		// The overlay shows right after the click, before the feed has answered.
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("资讯流", ((TextView) activity.findViewById(R.id.news_hint_text)).getText().toString());
		NewsTestSupport.waitFor(() -> overlay.getVisibility() == View.GONE);

		ListView list = (ListView) activity.findViewById(R.id.news_homelistview_content);
		assertNull(row(list, "标题1").findViewById(R.id.news_imgview_template_content_pic));
		assertNotNull(row(list, "标题2").findViewById(R.id.news_imgview_template_content_pic));
		assertNull(row(list, "标题2").findViewById(R.id.news_imgview_pic_shadow));
		assertEquals(View.VISIBLE, row(list, "标题3").findViewById(R.id.news_imgview_pic_shadow).getVisibility());
		assertTrue(row(list, "标题4") instanceof DoubleOnePicTopNewsView);
		// Titles 4 and 5 resolve to the same view because the two items are paired into one row.
		assertSame(row(list, "标题4"), row(list, "标题5"));
		assertTrue(texts(row(list, "标题6")).contains("推广"));
		assertFalse(texts(row(list, "标题1")).contains("推广"));

		// the rows are bound again when the list is redrawn; the ad still counts as shown once
		((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		NewsTestSupport.idle();
		int notices = 0;
		for (String report : NewsTestSupport.reports()) {
			notices += report.startsWith("uploadAdsData notice ") ? 1 : 0;
		}
		// The ad was bound twice but is expected to be reported only once.
		assertEquals(1, notices);
	}

	@Test
	public void aLoadedPictureTagsItsViewWithItsModelAlsoAsABitmap() throws Exception {
		// The image bytes are given inline, so the load needs no file or network.
		byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0);
		// An array's toString gives its type and identity hash, so only this exact array instance
		// matches the tag.
		final String model = png.toString(); // what the view is tagged with
		final ImageView drawable = new ImageView(RuntimeEnvironment.getApplication());
		final ImageView bitmap = new ImageView(RuntimeEnvironment.getApplication());
		// override() supplies the size, so the load does not wait for this image view to be
		// measured, since it is never laid out.
		GlideWrapper.with(RuntimeEnvironment.getApplication()).load(png).override(2, 2).into(drawable);
		GlideWrapper.with(RuntimeEnvironment.getApplication()).load(png).asBitmap().override(2, 2).into(bitmap);
		// the tag tells a later bind that this picture is already shown
		NewsTestSupport.waitFor(() -> model.equals(drawable.getTag(R.id.news_img_tag_id)));
		// The bitmap path must tag its view the same way as the drawable path.
		NewsTestSupport.waitFor(() -> model.equals(bitmap.getTag(R.id.news_img_tag_id)));
	}
}
