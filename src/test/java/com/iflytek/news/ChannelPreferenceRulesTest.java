/*
 * Robolectric tests of how the channel choice is kept or restored. One test posts upload results
 * on the channel bus by hand: a success saves the temporary choice, and a failure returns
 * getSelectedChannels to the saved one. The other turns the network off, changes the choice and
 * leaves; afterwards no upload overlay remains and the choice is back to all channels. host is
 * called at most once per class because the SDK keeps its list cache for the whole process, and
 * destroyView unregisters the home view after each test.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.news.business.channel.EventChannelList;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.ui.setting.PersonalizedActivity;
import com.iflytek.news.ui.setting.PersonalizedHelper;
import com.iflytek.newsclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules the channel preferences rest on: saving or reverting the choice. When leaving uploads it: ChannelPreferenceFirstVisitTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPreferenceRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The home view with its list shown. The SDK keeps its list cache for the process, so a test that
	 * starts it with a second host in one JVM sees the first one's list: one such test a class.
	 */
	static Activity host(TemporaryFolder folder) throws Exception {
		// The wait below looks for 标题3, the last title this feed should show.
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		final Activity host = NewsTestSupport.startHost();
		host.findViewById(R.id.news_begin_read_btn).performClick();
		NewsTestSupport.waitFor(() -> NewsTestSupport.texts(host.getWindow().getDecorView()).contains("标题3"));
		return host;
	}

	@After
	public void destroyView() {
		// 单例跨测试保留，注销本测试的首页
		NewsSDKFactory.getViewCreator().onViewDestory();
	}

	@Test
	public void uploadResultSavesTheChoiceOrReloadsTheSavedOne() {
		// Creates the SDK directly, with no host activity, before its helper and buses are used.
		NewsSDKFactory.createSdk("test-app", "test-key", RuntimeEnvironment.getApplication());
		PersonalizedHelper helper = PersonalizedHelper.getInstance();
		helper.saveTempChannels(Arrays.asList("tech", "hot"));
		// Code 000000 counts as success, so the temporary choice is saved in the order given,
		// giving tech|hot.
		EventBusManager.getEventBus(EventModuleType.CHANNEL).post(new EventChannelList("000000", "success"));
		assertEquals("tech|hot", IflySetting.getInstance().getString("com.iflytek.news.ui.setting.CHANNEL_CACHE_KEY"));

		helper.saveTempChannels(Arrays.asList("food"));
		// Any other code, here 801701, drops the temporary choice of food, and the selected
		// channels fall back to the saved tech and hot.
		EventBusManager.getEventBus(EventModuleType.CHANNEL).post(new EventChannelList("801701", "failed"));
		assertEquals(Arrays.asList("tech", "hot"), helper.getSelectedChannels());
	}

	@Test
	public void offlineUploadFailsAndChoiceRevertsToAllWhenNothingSaved() throws Exception {
		Activity host = host(folder);
		ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the upload on leaving fails.
		shadowOf(network).setActiveNetworkInfo(null);
		PersonalizedActivity page = ChannelPreferenceJobTest.openPreferences(host);
		page.findViewById(R.id.news_select_all_btn).performClick();
		NewsTestSupport.idle();
		// Selecting all and then unticking hot makes the choice differ from the default.
		ChannelPreferenceJobTest.row(page, "热门").performClick();
		ChannelPreferenceJobTest.leave(page);
		NewsTestSupport.idle();
		// No overlay stays up after the failed upload.
		assertEquals(View.GONE, host.findViewById(R.id.news_loading_news_container).getVisibility());

		page = ChannelPreferenceJobTest.openPreferences(host);
		// Nothing was saved earlier, so the choice falls back to all channels and hot is ticked
		// again.
		assertTrue(ChannelPreferenceJobTest.ticked(ChannelPreferenceJobTest.row(page, "热门")));
	}
}
