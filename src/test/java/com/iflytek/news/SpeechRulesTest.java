package com.iflytek.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.news.business.common.ErrorCodeTipHelper;
import com.iflytek.news.business.speech.synthesize.SynthesizeSettings;
import com.iflytek.news.business.speech.synthesize.SynthesizerConstant;
import com.iflytek.news.business.speech.synthesize.SynthesizerIdList;
import com.iflytek.news.business.speech.synthesize.TTSSpeaker;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules reading aloud rests on: the reading order, the stored voice settings, the tips of TTS errors. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {

	/** News 1..count in order (order ids as the list cache gives them); those in mute cannot be read. */
	static List<NewsInfo> news(int count, String... mute) {
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		for (int i = 1; i <= count; i++) {
			String id = String.valueOf(i);
			NewsInfo info = new NewsInfo(id, "标题" + id, "来源", "0", NewsType.news, "1", null, null,
					!Arrays.asList(mute).contains(id), null);
			info.setOrderId(10001 + i);
			list.add(info);
		}
		return list;
	}

	@Test
	public void nextAndPreviousStepThroughTheListAndStopAtItsEnds() {
		SynthesizerIdList ids = SynthesizerIdList.getInstance();
		List<NewsInfo> list = news(3);
		ids.updateNewsInfoList(list);
		assertNull(ids.getNext()); // nothing is current yet

		assertTrue(ids.setCurrentNewsInfo(list.get(0)));
		assertNull(ids.getPrevious());
		assertSame(list.get(1), ids.getNext());
		assertSame(list.get(2), ids.getNext());
		assertNull(ids.getNext());
		assertSame(list.get(2), ids.getCurrent());
		assertEquals(2, ids.getIdsLeft(SynthesizerConstant.DIRECTION_PREVIOUS));
		assertEquals(0, ids.getIdsLeft(SynthesizerConstant.DIRECTION_NEXT));
		assertSame(list.get(1), ids.getPrevious());

		// more items loaded: the current one keeps its place
		List<NewsInfo> more = new ArrayList<NewsInfo>(list);
		more.addAll(news(5).subList(3, 5));
		ids.updateNewsInfoList(more);
		assertSame(list.get(1), ids.getCurrent());
		assertEquals(3, ids.getIdsLeft(SynthesizerConstant.DIRECTION_NEXT));

		// an item not in the list is refused
		NewsInfo stranger = news(1).get(0);
		stranger.setOrderId(1);
		assertFalse(ids.setCurrentNewsInfo(stranger));
		assertNull(ids.getCurrent());
	}

	@Test
	public void readableIdsAreAWindowOfSpeakableItemsAroundTheItem() {
		SynthesizerIdList ids = SynthesizerIdList.getInstance();
		ids.updateNewsInfoList(news(12, "2"));
		// a short list (up to twice the count) gives every speakable id
		assertEquals(Arrays.asList("1", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"),
				ids.getReadableIdSequence("1", 6));
		// near the start the first, near the end the last 2 * count; in between count on each side
		assertEquals(Arrays.asList("1", "3", "4", "5"), ids.getReadableIdSequence("1", 2));
		assertEquals(Arrays.asList("9", "10", "11", "12"), ids.getReadableIdSequence("11", 2));
		assertEquals(Arrays.asList("3", "4", "5", "6", "7"), ids.getReadableIdSequence("4", 2));
		assertTrue(ids.getReadableIdSequence("99", 2).isEmpty());
		assertNull(ids.getReadableIdSequence("4", 0));
	}

	@Test
	public void voiceSettingsAreReadFromStoreAndOnlyValidSpeedsKept() {
		IflySetting.init(RuntimeEnvironment.getApplication());
		SynthesizerConstant.TTS_SPEAK_LIST.add(new TTSSpeaker(0, "xiaoyan", "小燕", "cloud"));
		IflySetting.getInstance().setSetting("key_ttsrole", "xiaoyan");
		IflySetting.getInstance().setSetting("key_ttsspeed", 8);

		SynthesizeSettings settings = SynthesizeSettings.getInstance();
		assertEquals("xiaoyan", settings.getTtsRole().getRoleName());
		assertEquals(8, settings.getTtsSpeed());

		settings.setTtsRole(null);
		settings.setTtsSpeed(101);
		assertEquals("xiaoyan", settings.getTtsRole().getRoleName());
		assertEquals(8, settings.getTtsSpeed());
		settings.setTtsSpeed(3);
		assertEquals(3, IflySetting.getInstance().getInt("key_ttsspeed", -1));
	}

	@Test
	public void ttsErrorCodesGiveTheirTips() {
		assertEquals("", ErrorCodeTipHelper.getTTSErrorCode(""));
		// a code of its own wins over its range
		assertEquals("不支持此类内容播报", ErrorCodeTipHelper.getTTSErrorCode("10117"));
		assertEquals("该内容播报出错", ErrorCodeTipHelper.getTTSErrorCode("10200"));
		assertEquals("该内容播报出错", ErrorCodeTipHelper.getTTSErrorCode("21000"));
		assertEquals("播报功能出错，请稍后再试", ErrorCodeTipHelper.getTTSErrorCode("900006"));
		assertEquals("播报结束", ErrorCodeTipHelper.getTTSErrorCode("900005"));
		// no tip (so no toast) for codes mapped to none or not mapped at all
		assertEquals("", ErrorCodeTipHelper.getTTSErrorCode("800002"));
		assertNull(ErrorCodeTipHelper.getTTSErrorCode("12345"));
	}
}
