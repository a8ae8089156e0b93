/*
 * Checks two rules of NewsDetailActivity without the list. After one touch that has no hit data,
 * the first URL override passes false as the callback's third argument and the next passes true.
 * An intent that carries no news then finishes the page.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.iflytek.news.ui.browser.BrowserView;
import com.iflytek.news.ui.browser.NewsDetailActivity;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the detail page rests on: which navigations are the user's, a new intent without news. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailRulesTest {

	@Test
	public void onlyTheNavigationAfterATouchIsTheUsersAndANewIntentWithoutNewsClosesThePage() {
		// The item carries both a detail URL and a share URL, and it is passed under the
		// "EXTRA_NEWS_INFO" key.
		NewsInfo news = new NewsInfo("1", "标题1", "来源", "0", NewsType.news, "1", "http://news.example/1",
				"http://news.example/s/1", true, null);
		// The SDK is created before setup runs the activity's lifecycle.
		NewsSDKFactory.createSdk("test-app", "test-key", RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class,
				intent.putExtra("EXTRA_NEWS_INFO", news)).setup();
		BrowserView browser = (BrowserView) controller.get().findViewById(R.id.browser_view);
		final List<Boolean> redirects = new ArrayList<Boolean>();
		// A dynamic proxy stands in for the callback interface, so only handleOverideUrl needs
		// code, and it returns null for every other method.
		browser.setEventCallBack((BrowserView.IBrowserViewCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {BrowserView.IBrowserViewCallBack.class}, (proxy, method, args) -> {
					if ("handleOverideUrl".equals(method.getName())) {
						// Records the third argument of each override in the order the overrides
						// came.
						redirects.add((Boolean) args[2]);
						return false;
					}
					return null;
				}));
		WebView web = (WebView) browser.getChildAt(0);
		// a page's script navigates: the web view has no hit data for it
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		// Only a touch down is sent, with the hit type set to unknown, so any difference between
		// the two overrides comes from their order after the touch.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/1/a");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/1/b");
		// The first override after the touch gives false and the second gives true.
		assertEquals(Arrays.asList(false, true), redirects);

		// The new intent has no news extra, so the page is expected to finish.
		controller.newIntent(new Intent());
		assertTrue(controller.get().isFinishing());
	}
}
