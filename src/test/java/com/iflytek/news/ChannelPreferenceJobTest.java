/*
 * Robolectric tests for choosing news channels, with helpers that other test classes reuse.
 * openPreferences opens the settings panel from the home title, clicks its third item and builds
 * the PersonalizedActivity that was started. row, ticked and tickedRows read the channel list,
 * skipping the list's first child, and leave presses the title's back button. The test unticks
 * every channel and finds one kept with a toast. It then selects all, unticks hot and leaves,
 * expecting an upload overlay, a refreshed list holding only the chosen channel's new entry, and a
 * saved value of sixteen channel keys without hot.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.news.ui.MainPageTitle;
import com.iflytek.news.ui.setting.PersonalizedActivity;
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

/** 偏好设置 from the settings panel; the choice is uploaded on leaving and the list refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // 全部17个频道同屏
public class ChannelPreferenceJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** 设置浮层 → 偏好设置, then runs the activity it starts. */
	static PersonalizedActivity openPreferences(Activity host) {
		((MainPageTitle) host.findViewById(R.id.news_home_pager_title)).getRightPart().performClick();
		((ViewGroup) host.findViewById(R.id.news_setting_item_container)).getChildAt(2).performClick();
		// The item click only queues an intent; building the activity from it passes the intent's
		// extras to the page.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PersonalizedActivity page = Robolectric.buildActivity(PersonalizedActivity.class, started).setup().get();
		// Lets work posted during setup finish so the rows exist.
		NewsTestSupport.idle();
		return page;
	}

	/** The channel row showing the name. */
	static View row(PersonalizedActivity page, String name) {
		ListView list = (ListView) page.findViewById(R.id.news_channel_select);
		// Starts at 1 because the first child is not a channel row; the h1600dp qualifier keeps
		// all 17 rows laid out, so getChildCount covers them.
		for (int i = 1; i < list.getChildCount(); i++) {
			if (NewsTestSupport.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		// Throwing makes a missing channel fail the test at the lookup instead of later on a null.
		throw new AssertionError("no row " + name);
	}

	static boolean ticked(View row) {
		// The tick state is the selected flag of the row's check view.
		return row.findViewById(R.id.news_check_state).isSelected();
	}

	static int tickedRows(PersonalizedActivity page) {
		ListView list = (ListView) page.findViewById(R.id.news_channel_select);
		int ticked = 0;
		for (int i = 1; i < list.getChildCount(); i++) {
			ticked += ticked(list.getChildAt(i)) ? 1 : 0;
		}
		return ticked;
	}

	/** The title's back button (PageTitle's first child). */
	static void leave(PersonalizedActivity page) {
		((ViewGroup) page.findViewById(R.id.news_pager_title)).getChildAt(0).performClick();
	}

	@Test
	public void choiceIsUploadedOnLeavingSavedAndListRefreshed() throws Exception {
		StringBuilder feed = new StringBuilder("[");
		// Nine hot entries, then one tech entry with id 10 last.
		for (int id = 1; id <= 9; id++) {
			feed.append(NewsTestSupport.entry("" + id, "0", "news", "1", "hot", null)).append(",");
		}
		NewsTestSupport.useFeed(folder.getRoot(), feed.append(NewsTestSupport.entry("10", "0", "news", "1", "tech", null)) + "]");
		final Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		// Seeing entry 8 is enough to know that the list has loaded.
		NewsTestSupport.waitFor(() -> NewsTestSupport.texts(host.getWindow().getDecorView()).contains("标题8"));

		PersonalizedActivity page = openPreferences(host);
		// With nothing saved yet, every channel starts ticked.
		assertEquals(17, tickedRows(page));
		ListView list = (ListView) page.findViewById(R.id.news_channel_select);
		// Clicking all 17 rows unticks them in turn; the last untick is refused, which leaves one
		// row ticked and shows a toast.
		for (int i = 1; i < list.getChildCount(); i++) {
			list.getChildAt(i).performClick();
			NewsTestSupport.idle();
		}
		assertEquals(1, tickedRows(page));
		assertEquals("请至少选一个", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.news_select_all_btn).performClick();
		NewsTestSupport.idle();
		assertEquals(17, tickedRows(page));
		// Unticking hot leaves 16 channels chosen.
		row(page, "热门").performClick();
		NewsTestSupport.idle();
		assertFalse(ticked(row(page, "热门")));

		leave(page);
		View loading = host.findViewById(R.id.news_loading_news_container);
		// Leaving with a changed choice shows the loading overlay with an upload message until the
		// upload ends.
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(NewsTestSupport.texts(loading).contains("正在上传"));
		NewsTestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
		// 上传成功后保存并下拉刷新：只剩所选频道的新条目（科技10，没有热门9）
		NewsTestSupport.requestGap();
		// After the refresh, entry 10 from tech appears and entry 9 from hot does not.
		NewsTestSupport.waitFor(() -> NewsTestSupport.texts(host.getWindow().getDecorView()).contains("标题10"));
		assertFalse(NewsTestSupport.texts(host.getWindow().getDecorView()).contains("标题9"));
		// The choice is stored under this key as channel keys joined by |, so 16 parts remain.
		String saved = IflySetting.getInstance().getString("com.iflytek.news.ui.setting.CHANNEL_CACHE_KEY");
		assertEquals(16, saved.split("\\|").length);
		assertFalse(saved.contains("hot"));
	}
}
