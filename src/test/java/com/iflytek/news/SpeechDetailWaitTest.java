package com.iflytek.news;

import android.app.Application;

import com.iflytek.common.util.UidCacheUtil;
import com.iflytek.news.business.speech.synthesize.SynthesizerController;
import com.iflytek.news.business.speech.synthesize.SynthesizerIdList;
import com.iflytek.news.business.speech.synthesize.SynthesizerScene;
import com.iflytek.sdk.entities.NewsInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A rule reading aloud rests on: an item waits for its own texts while an earlier request answers for others. In a class
 * of its own, as it starts the speech controller and its settings before the rules test sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechDetailWaitTest {

	@Test
	public void aStartedItemWaitsForItsOwnDetailsWhileAnEarlierRequestBringsOthers() throws Exception {
		// the news service answers only once the gate opens
		final CountDownLatch gate = new CountDownLatch(1);
		final byte[] feed = NewsTestSupport.feed(1, 12).getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
		System.setProperty("newsapi.url", "http://localhost:" + server.getAddress().getPort() + "/");
		Application app = RuntimeEnvironment.getApplication();
		NewsSDKFactory.createSdk("test-app", "test-key", app);
		UidCacheUtil.getInstance(app).saveUidCache("uid-speech");
		final List<NewsInfo> list = SpeechRulesTest.news(12);
		SynthesizerIdList.getInstance().updateNewsInfoList(list);
		final SynthesizerController controller = SynthesizerController.getInstance();

		// item 1's texts (items 1 to 10) are asked for, then item 12 is started and asks for its own
		controller.startSynthesize(SynthesizerScene.CLICK_SPEECH_BTN, list.get(0));
		controller.startSynthesize(SynthesizerScene.CLICK_SPEECH_BTN, list.get(11));
		NewsTestSupport.waitFor(() -> list.get(11) == SynthesizerIdList.getInstance().getCurrent());
		Thread.sleep(100);
		gate.countDown();
		NewsTestSupport.waitFor(() -> "正文12".equals(controller.getCurrentPlayText()));
		server.stop(0);
	}
}
