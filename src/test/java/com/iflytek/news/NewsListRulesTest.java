/*
 * Tests the list's rules without the UI. The first test covers the controller's cache: a pull down
 * loads eight items, a pull up appends eight more with order ids that keep counting, releaseCache
 * trims the cache to the newest eight and keeps their ids, and a later pull down replaces the
 * cache. The second test shows a RequestTask refusing a request made while another one is pending.
 * The third covers how the helper pairs templates 4 and 5 and drops others, and the adapter's view
 * types. The last maps error codes to tip texts.
 */
package com.iflytek.news;

import static org.junit.Assert.assertEquals;

import com.iflytek.news.business.common.ErrorCodeTipHelper;
import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.business.newslist.RequestTask;
import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.news.ui.main.pagenews.entities.NewsListData;
import com.iflytek.news.ui.main.pagenews.model.PageChannelNewsListHelper;
import com.iflytek.news.ui.main.pagenews.view.NewsContentAdapter;
import com.iflytek.news.ui.news.template.MultiNewsView;
import com.iflytek.news.ui.news.template.NewsTemplateFactory;
import com.iflytek.sdk.OnGetFlowsListener;
import com.iflytek.sdk.entities.NewsImageData;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rules the list's jobs rest on: the cache's order and trimming, the template pairing, the tips for codes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void cacheIsReplacedOnPullDownAppendedInOrderOnPullUpAndTrimmedToTheNewestEight() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 20));
		NewsSDKFactory.createSdk("test-app", "test-key", RuntimeEnvironment.getApplication());
		final NewsListController controller = NewsListController.getInstance();
		// Each request yields eight items from the twenty-item feed.
		controller.requestNewsInfo(ListActionDirection.PULL_DOWN.getValue());
		NewsTestSupport.waitFor(() -> controller.getNewsInfoListSize() == 8);
		controller.requestNewsInfo(ListActionDirection.PULL_UP.getValue());
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> controller.getNewsInfoListSize() == 16);
		// With firstOrderId 10002 the expected text runs "1@10002 2@10003 … 16@10017 ", so the
		// appended page keeps counting on from the first.
		assertEquals(ordered(1, 16, 10002), cache(controller));

		controller.releaseCache();
		// The trim happens asynchronously, so the test polls for the size.
		NewsTestSupport.waitFor(() -> controller.getNewsInfoListSize() == 8);
		// The newest eight are ids 9 to 16, and they keep their order ids: id 9 was 10002 + 8 =
		// 10010.
		assertEquals(ordered(9, 16, 10010), cache(controller));

		controller.requestNewsInfo(ListActionDirection.PULL_DOWN.getValue());
		NewsTestSupport.requestGap();
		NewsTestSupport.waitFor(() -> controller.getNewsInfoListSize() == 4);
		// Only ids 17 to 20 are left in the feed, and the pull down replaces the cache, with order
		// ids starting again at 10002.
		assertEquals(ordered(17, 20, 10002), cache(controller));
	}

	@Test
	public void inSyncModeARequestGoesOutAndOneMadeWhileItIsPendingIsRefused() throws Exception {
		NewsTestSupport.useFeed(folder.getRoot(), NewsTestSupport.feed(1, 3));
		NewsSDKFactory.createSdk("test-app", "test-key", RuntimeEnvironment.getApplication());
		RequestTask task = new RequestTask(RuntimeEnvironment.getApplication());
		// With these settings the first request goes out and a second one made at once is refused.
		task.setRequestParam(false, 1000);
		final List<String> answers = new CopyOnWriteArrayList<String>();
		// Records the error code, then a space and the flow count when flows came back, so a
		// success with three flows reads "0 3".
		OnGetFlowsListener listener = (flows, error) -> answers.add(error + (null == flows ? "" : " " + flows.size()));
		task.addRequest("uid-sync", "hot", 8, "", 1, 0, listener);
		task.addRequest("uid-sync", "hot", 8, "", 1, 0, listener);
		// The refusal, error 100002 with no flows, is answered at once, before the first request
		// has come back.
		assertEquals(Arrays.asList("100002"), answers);
		NewsTestSupport.waitFor(() -> answers.size() == 2);
		assertEquals("0 3", answers.get(1));
	}

	@Test
	public void templatesFourAndFivePairIntoOneRowAndStrayOrUnknownTemplatesAreDropped() {
		PageChannelNewsListHelper helper = new PageChannelNewsListHelper();
		// Only a+b, c and i remain. d is a 4 without a following 5, and f is a 5 without a 4
		// before it. e (0), g (3), h (x), null and the trailing j (4) are dropped too.
		helper.updateNewsList(Arrays.asList(news("a", "4"), news("b", "5"), news("c", "1"),
				news("d", "4"), news("e", "0"), news("f", "5"), news("g", "3"), news("h", "x"), null,
				news("i", "2"), news("j", "4")));
		assertEquals(3, helper.getNewsListSize());
		NewsListData pair = helper.getNewsItem(0);
		assertEquals(NewsListData.TYPE_NEWS_INFO_LEFT_RIGHT, pair.type);
		assertEquals("a b", pair.leftInfo.getNewsId() + " " + pair.rightInfo.getNewsId());
		assertEquals("c", helper.getNewsItem(1).info.getNewsId());
		assertEquals("i", helper.getNewsItem(2).info.getNewsId());

		NewsContentAdapter adapter = new NewsContentAdapter(RuntimeEnvironment.getApplication());
		adapter.init(helper);
		// Each kept row maps to its own view type: the pair, template 1 and template 2.
		assertEquals(NewsContentAdapter.VIEW_TYPE_INFO_LEFT_RIGHT, adapter.getItemViewType(0));
		assertEquals(NewsContentAdapter.VIEW_TYPE_ONE_PIC_RIGHT, adapter.getItemViewType(1));
		assertEquals(NewsContentAdapter.VIEW_TYPE_ONE_PIC_BOTTOM, adapter.getItemViewType(2));

		// a pair's row with one side missing shows the other
		MultiNewsView row = NewsTemplateFactory.newMultiNewsView(RuntimeEnvironment.getApplication());
		// Only the left item is given, and the right side is null.
		row.refreshData(news("k", "4"), null);
		row.updateItemReadState(3);
		// The row's first text is the left item's title.
		assertEquals("标题k", NewsTestSupport.texts(row).get(0));
	}

	@Test
	public void listCodesMapToTheirTips() {
		assertEquals("网络异常，请检查您的网络设置", ErrorCodeTipHelper.getNewsListRequestErrorCode("801701"));
		assertEquals("网络未连接", ErrorCodeTipHelper.getNewsListRequestErrorCode("800001"));
		assertEquals("获取数据失败，请稍后再试", ErrorCodeTipHelper.getNewsListRequestErrorCode("200002"));
		// unmapped, in the 400-500 range
		assertEquals("网络异常，请检查您的网络设置", ErrorCodeTipHelper.getNewsListRequestErrorCode("404"));
		// mapped to no tip of its own, unknown, none
		assertEquals("数据请求失败", ErrorCodeTipHelper.getNewsListRequestErrorCode("100001"));
		assertEquals("数据请求失败", ErrorCodeTipHelper.getNewsListRequestErrorCode("501"));
		assertEquals("数据请求失败", ErrorCodeTipHelper.getNewsListRequestErrorCode(null));
	}

	/**
	 * Builds an item with the given template, title "标题" plus the id, empty URLs and an empty
	 * image array.
	 */
	private static NewsInfo news(String id, String template) {
		return new NewsInfo(id, "标题" + id, "来源", template, NewsType.news, "1", "", "", false,
				new NewsImageData[0]);
	}

	/** "id@orderId" of the cache's items in order. */
	private static String cache(NewsListController controller) {
		// Every entry ends in a space, so the text matches what ordered() builds.
		StringBuilder sb = new StringBuilder();
		for (NewsInfo info : controller.getCacheNewsList()) {
			sb.append(info.getNewsId()).append('@').append(info.getOrderId()).append(' ');
		}
		return sb.toString();
	}

	/**
	 * For example, ordered(17, 20, 10002) gives "17@10002 18@10003 19@10004 20@10005 ".
	 */
	private static String ordered(int firstId, int lastId, int firstOrderId) {
		StringBuilder sb = new StringBuilder();
		for (int id = firstId; id <= lastId; id++) {
			sb.append(id).append('@').append(firstOrderId + id - firstId).append(' ');
		}
		return sb.toString();
	}
}
