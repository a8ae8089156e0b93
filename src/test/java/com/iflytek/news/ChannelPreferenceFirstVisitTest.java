package com.iflytek.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A rule the channel preferences rest on: when leaving the preferences uploads the choice. In a class of its own, as it
 * starts a host with its list (see ChannelPreferenceRulesTest.host).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPreferenceFirstVisitTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void leavingUnchangedUploadsOnlyOnTheFirstVisit() throws Exception {
		Activity host = ChannelPreferenceRulesTest.host(folder);
		final View loading = host.findViewById(R.id.news_loading_news_container);
		ChannelPreferenceJobTest.leave(ChannelPreferenceJobTest.openPreferences(host));
		assertEquals(View.VISIBLE, loading.getVisibility());
		NewsTestSupport.waitFor(() -> loading.getVisibility() == View.GONE);

		ChannelPreferenceJobTest.leave(ChannelPreferenceJobTest.openPreferences(host));
		assertEquals(View.GONE, loading.getVisibility());
	}
}
