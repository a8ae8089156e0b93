package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.business.speech.synthesize.SynthesizerController;
import com.iflytek.news.business.speech.synthesize.SynthesizerController.TtsState;
import com.iflytek.news.ui.MainPageTitle;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** Reading the news aloud, from the settings panel's 听新闻 on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SpeechJobTest {

	/** About 2 s of speech at normal speed, so that the test can act while it plays. */
	private static final String TEXT1 = speech("一");
	private static final String TEXT3 = speech("三");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheListAloudFromTheSettingsPanel() throws Exception {
		StringBuilder feed = new StringBuilder("[");
		for (int id = 1; id <= 10; id++) {
			String speech = 1 == id ? TEXT1 : 2 == id ? null : id <= 4 ? TEXT3 : "正文" + id;
			feed.append(1 == id ? "" : ",").append(NewsTestSupport.entry(String.valueOf(id), "0", "news", "1", "hot", speech));
		}
		NewsTestSupport.useFeed(folder.getRoot(), feed.append("]").toString());
		NewsSDKFactory.setDebug(true);
		final Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		NewsTestSupport.waitFor(() -> NewsListController.getInstance().getNewsInfoListSize() == 8);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		((MainPageTitle) activity.findViewById(R.id.news_home_pager_title)).getRightPart().performClick();
		((View) NewsTestSupport.find(activity.getWindow().getDecorView(), "听新闻").getParent()).performClick();
		NewsTestSupport.idle();
		// on Wi-Fi no dialog: the panel shows the first item, whose text is fetched and spoken
		assertNull(ShadowDialog.getLatestDialog());
		View panel = activity.findViewById(R.id.control_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		final TextView title = (TextView) activity.findViewById(R.id.news_title);
		final View play = activity.findViewById(R.id.news_play_or_pause_btn);
		final SynthesizerController controller = SynthesizerController.getInstance();
		NewsTestSupport.waitFor(() -> "标题1".contentEquals(title.getText()) && TEXT1.equals(controller.getCurrentPlayText()));

		// item 1 ends, item 2 has no speech text and is skipped, item 3 follows; near the end more are loaded
		NewsTestSupport.waitFor(() -> "标题3".contentEquals(title.getText()) && play.isSelected());
		assertTrue(ShadowToast.showedToast("不支持此类内容播报(900003)"));
		NewsTestSupport.waitFor(() -> NewsListController.getInstance().getNewsInfoListSize() == 10);

		play.performClick();
		NewsTestSupport.waitFor(() -> !play.isSelected() && controller.getTtsState() == TtsState.pause);
		play.performClick();
		NewsTestSupport.waitFor(() -> play.isSelected() && controller.getTtsState() == TtsState.play);

		// the speed button cycles 1.0X -> 2.0X -> 0.5X -> 1.0X and speaks the item again at each speed
		assertEquals("语速2.0X", tapSpeed(activity, 8));
		assertEquals("标题3", title.getText().toString());
		assertEquals("语速0.5X", tapSpeed(activity, 3));
		assertEquals("语速1.0X", tapSpeed(activity, 5));

		activity.findViewById(R.id.news_next).performClick();
		NewsTestSupport.waitFor(() -> "标题4".contentEquals(title.getText()) && play.isSelected());
		// previous steps back; the item that cannot be read is skipped on backward
		activity.findViewById(R.id.news_prev).performClick();
		NewsTestSupport.waitFor(() -> "标题3".contentEquals(title.getText()) && play.isSelected());
		activity.findViewById(R.id.news_prev).performClick();
		NewsTestSupport.waitFor(() -> "标题1".contentEquals(title.getText()) && play.isSelected());

		// an incoming call pauses
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		NewsTestSupport.waitFor(() -> !play.isSelected() && controller.getTtsState() == TtsState.pause);

		// closing right after a next onto the item that cannot be read: its skip comes after the end
		ShadowToast.reset();
		CountDownLatch hold = holdWorkThread();
		activity.findViewById(R.id.news_next).performClick();
		activity.findViewById(R.id.news_close_btn).performClick();
		hold.countDown();
		assertEquals(View.GONE, panel.getVisibility());
		NewsTestSupport.waitFor(() -> ShadowToast.showedToast("不支持此类内容播报(900003)"));
		Thread.sleep(300);
		assertEquals(TtsState.idle, controller.getTtsState());
	}

	/** Holds the speech work thread until the latch is counted down; what is sent meanwhile queues up. */
	private static CountDownLatch holdWorkThread() {
		final CountDownLatch hold = new CountDownLatch(1);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HandlerThread && "SynthesizerController".equals(thread.getName())) {
				new Handler(((HandlerThread) thread).getLooper()).post(() -> {
					try {
						hold.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				});
			}
		}
		return hold;
	}

	private static String speech(String n) {
		String sentence = "第" + n + "条新闻的播报正文，长得足够让测试在它播放时操作。";
		return sentence + sentence + sentence + sentence;
	}

	/** Taps the speed button, waits until the engine speaks item 3 again at that speed; the new label. */
	private static String tapSpeed(Activity activity, int engineSpeed) throws Exception {
		ShadowLog.clear();
		activity.findViewById(R.id.news_speed_control_wrapper).performClick();
		NewsTestSupport.waitFor(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Synthesizer")) {
				if (item.msg.startsWith("speak") && item.msg.contains("speed = " + engineSpeed + " ") && item.msg.endsWith(TEXT3)) {
					return true;
				}
			}
			return false;
		});
		return ((TextView) activity.findViewById(R.id.news_speed_control)).getText().toString();
	}
}
