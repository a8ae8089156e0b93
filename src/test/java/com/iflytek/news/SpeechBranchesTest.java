package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.business.speech.synthesize.SynthesizerController;
import com.iflytek.news.ui.MainPageTitle;
import com.iflytek.newsclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The branches of reading the news aloud: an offline run, the data network's confirm dialog, the end of the list. */
@RunWith(RobolectricTestRunner.class)
public class SpeechBranchesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void offlineErrorsAndDataNetworkDialogAndListEndShowToasts() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		Activity activity = NewsTestSupport.startHost();
		activity.findViewById(R.id.news_begin_read_btn).performClick();
		NewsTestSupport.waitFor(() -> NewsListController.getInstance().getNewsInfoListSize() == 3);
		final View panel = activity.findViewById(R.id.control_panel);
		SynthesizerController controller = SynthesizerController.getInstance();

		// offline no text can be fetched: each item ends with the error's toast, then the list ends
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		clickReadAloud(activity);
		NewsTestSupport.waitFor(() -> ShadowToast.showedToast("播报结束(900005)"));
		assertTrue(ShadowToast.showedToast("播报功能出错，请稍后再试(900002)"));
		assertEquals(View.GONE, panel.getVisibility());

		// on a data network a dialog asks first: 取消 leaves all as it was
		shadowOf(cm).setActiveNetworkInfo(mobile);
		ShadowToast.reset();
		Dialog dialog = clickReadAloud(activity);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.news_dialog_btn_cancel).performClick();
		NewsTestSupport.idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(controller.isSynthesizing());

		// 继续播报 reads the three items; the end of the list hides the panel with its toast
		dialog = clickReadAloud(activity);
		dialog.findViewById(R.id.news_dialog_btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, panel.getVisibility());
		NewsTestSupport.waitFor(() -> ShadowToast.showedToast("播报结束(900005)"));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(controller.isSynthesizing());
	}

	/** Settings button, then 听新闻; returns the dialog shown last. */
	private static Dialog clickReadAloud(Activity activity) {
		((MainPageTitle) activity.findViewById(R.id.news_home_pager_title)).getRightPart().performClick();
		((View) NewsTestSupport.find(activity.getWindow().getDecorView(), "听新闻").getParent()).performClick();
		NewsTestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}
}
