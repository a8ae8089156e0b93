/*
 * Keeps the ordered news list that speech playback walks through, along with a cursor made of the
 * current item, its index and the active channel key. Only the "recommend" key is ever stored. A
 * caller first loads the list with updateNewsInfoList and selects an item with setCurrentNewsInfo,
 * which sets the channel. getNext and getPrevious then move the cursor one step at a time. All
 * public methods except getInstance are synchronized on the single instance, so the cursor fields
 * and list refills change together.
 */
package com.iflytek.news.business.speech.synthesize;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.sdk.entities.NewsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 合成列表 单例，按频道维护新闻列表以及当前播报位置
 */
public final class SynthesizerIdList {

	private static final String TAG = "SynthesizerIdList";
	/**
	 * One list per channel key; the methods here only ever store or read the "recommend" entry.
	 */
	private ConcurrentHashMap<String, List<NewsInfo>> mNewsIdListMap = new ConcurrentHashMap<String, List<NewsInfo>>();
	// 当前指向的对象
	private NewsInfo mCurrentNewsInfo;
	// 当前对象的索引
	private int mPosition;
	// 当前列表的标识
	private String mChannel;

	/**
	 * volatile lets the double-checked locking in getInstance hand out a fully built instance
	 * without taking the lock on every call.
	 */
	private static volatile SynthesizerIdList mInstance;

	private SynthesizerIdList() {

	}

	public static SynthesizerIdList getInstance() {
		if (null == mInstance) {
			synchronized (SynthesizerIdList.class) {
				if (null == mInstance) {
					mInstance = new SynthesizerIdList();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Moves the cursor back one item and returns it. Returns null when no channel is set or the
	 * cursor is already at index 0 or below.
	 */
	public synchronized NewsInfo getPrevious() {
		if (null == mChannel) {
			return null;
		}
		// Makes sure the map holds a list for the channel, so the get below never returns null.
		ensureMapValue(mChannel);
		if (mPosition <= 0) {
			return null;
		}
		mPosition--;

		List<NewsInfo> newsIdList = mNewsIdListMap.get(mChannel);
		if (!(mPosition >= 0 && mPosition < newsIdList.size())) {
			return null;
		}

		NewsInfo newsInfo = newsIdList.get(mPosition);
		mCurrentNewsInfo = newsInfo;
		Logging.d(TAG, "getPrevious() setCurrent " + mCurrentNewsInfo.getNewsId() + " return " + mCurrentNewsInfo.toString());
		return newsInfo;
	}

	/**
	 * Lazily creates an empty CopyOnWriteArrayList for the key. The check and the put are not
	 * atomic on their own; they rely on every caller already holding this object's lock.
	 */
	private void ensureMapValue(String channel) {
		if (null == mNewsIdListMap.get(channel)) {
			mNewsIdListMap.put(channel, new CopyOnWriteArrayList<NewsInfo>());
		}
	}

	public synchronized NewsInfo getNext() {
		if (null == mChannel) {
			return null;
		}

		ensureMapValue(mChannel);
		List<NewsInfo> newsIdList = mNewsIdListMap.get(mChannel);
		// The cursor stops at the last index. For example, with size 5 and position 4 this returns
		// null and leaves the position unchanged.
		if (mPosition >= newsIdList.size() - 1) {
			return null;
		}
		mPosition++;

		if (!(mPosition >= 0 && mPosition < newsIdList.size())) {
			return null;
		}

		NewsInfo newsInfo = newsIdList.get(mPosition);
		mCurrentNewsInfo = newsInfo;
		Logging.d(TAG, "getNext() setCurrent " + mCurrentNewsInfo.getNewsId() + " return " + mCurrentNewsInfo.toString());
		return newsInfo;
	}

	public synchronized NewsInfo getCurrent() {

		if (null != mCurrentNewsInfo) {
			Logging.d(TAG, "getCurrent() return " + mCurrentNewsInfo.getNewsId());
			return mCurrentNewsInfo;
		}
		return null;
	}

	/**
	 * Finds the item in the recommend list whose orderId matches, then stores that index and the
	 * list's own element as current. A null argument resets the cursor and returns true. Returns
	 * false only when no element matches, and in that case the cursor is also reset.
	 */
	public synchronized boolean setCurrentNewsInfo(NewsInfo newsInfo) {
		if (null == newsInfo) {
			resetPointers();
			return true;
		}
		ensureMapValue("recommend");
		// The channel is set before the search. resetPointers clears it again if nothing matches.
		mChannel = "recommend";
		List<NewsInfo> newsIdList = mNewsIdListMap.get(mChannel);
		for (int i = 0; i < newsIdList.size(); i++) {
			if (newsInfo.getOrderId() == newsIdList.get(i).getOrderId()) {
				// 重置状态数据
				mPosition = i;
				mCurrentNewsInfo = newsIdList.get(i);
				Logging.d(TAG, "setCurrentNewsId() mPosition= " + mPosition + " mCurrentNewsInfo= " + mCurrentNewsInfo.toString());
				return true;
			}
		}
		resetPointers();
		return false;
	}

	/**
	 * 重置指针信息 在内部保持数据一致性
	 */
	private void resetPointers() {
		Logging.d(TAG, "resetPointers()  ");
		mChannel = null;
		// -1 marks "no current item". getNext and getPrevious still return null here because the
		// channel is null.
		mPosition = -1;
		mCurrentNewsInfo = null;
	}

	/**
	 * 更新排序列表 对已经删除了的内容就更新掉
	 * 
	 * @param newsInfoList
	 *            新的新闻列表，为空时不做处理
	 */
	public synchronized void updateNewsInfoList(List<NewsInfo> newsInfoList) {
		Logging.d(TAG, "updateIdList()");
		if (IflyHelper.isEmpty(newsInfoList)) {
			return;
		}

		ensureMapValue("recommend");
		List<NewsInfo> newsIdList = mNewsIdListMap.get("recommend");

		// The list is refilled in place, so the object stored in the map stays the same; null
		// entries are dropped. The cursor is then re-matched by orderId, so a current item missing
		// from the new data clears the cursor.
		newsIdList.clear();
		for (NewsInfo tmpInfo : newsInfoList) {
			if (null == tmpInfo) {
				continue;
			}
			newsIdList.add(tmpInfo);
		}

		// 这个方法里面会重设当前索引，防止索引跟新闻错位
		setCurrentNewsInfo(mCurrentNewsInfo);
	}

	/**
	 * 获取指定方向上剩余的条数
	 * 
	 * @param direction
	 *            即将取出的方向（1 为向前，其他为向后）
	 * @return 剩余条数，没有当前列表时返回 -1
	 */
	public synchronized int getIdsLeft(int direction) {
		if (null == mChannel) {
			return -1;
		}

		ensureMapValue(mChannel);
		List<NewsInfo> newsIdList = mNewsIdListMap.get(mChannel);
		int left = 0;
		// Counts items between the cursor and the list end. For example, with 10 items and
		// position 3, "previous" gives 3 and any other direction gives 10 - 1 - 3 = 6.
		if (SynthesizerConstant.DIRECTION_PREVIOUS == direction) {
			// left previous
			left = this.mPosition;
		} else {
			left = newsIdList.size() - 1 - this.mPosition;
		}
		Logging.d(TAG, "getIdsLeft() left= " + left);
		return left;
	}

	/**
	 * 获取指定新闻前后可播报的新闻ID列表
	 * 
	 * @return 可播报的新闻ID列表，readCount 不大于 0 时返回 null
	 */
	public synchronized List<String> getReadableIdSequence(String newsId, int readCount) {

		Logging.d(TAG, "getReadableIdSequence() newsId= " + newsId + " readCount= " + readCount);

		if (readCount <= 0) {
			return null;
		}

		ensureMapValue("recommend");
		List<NewsInfo> newsIdList = mNewsIdListMap.get("recommend");

		List<String> ids = new ArrayList<String>();

		// When the list holds at most 2 * readCount items, the result is every speakable id in
		// list order, and newsId is not looked up.
		if (newsIdList.size() <= 2 * readCount) {
			// 不足以截取一小部分
			for (int i = 0; i < newsIdList.size(); i++) {
				NewsInfo tmp = newsIdList.get(i);

				if (tmp.isCanSpeech()) {
					ids.add(tmp.getNewsId());
				}
			}
		} else {
			// 足以截取一小部分
			int position = -1;
			for (int i = 0; i < newsIdList.size(); i++) {
				NewsInfo tmp = newsIdList.get(i);
				if (newsId.equals(tmp.getNewsId())) {
					position = i;
					break;
				}
			}

			// An unknown newsId yields an empty list, not null.
			if (position < 0) {
				// 对当前ID的查找失败
				return ids;
			}

			int count = 0;
			// Near the start, the window is the first 2 * readCount speakable items counted from
			// index 0.
			if (position - readCount < 0) {
				// 前方的剩余不够
				for (int i = 0; count < 2 * readCount && i < newsIdList.size(); i++) {
					NewsInfo tmp = newsIdList.get(i);
					if (tmp.isCanSpeech()) {
						ids.add(tmp.getNewsId());
						count++;
					}
				}
			} else if (position + readCount >= newsIdList.size()) {
				// 后方的剩余不够 需要倒序获取 再反转添加
				for (int i = newsIdList.size() - 1; count < 2 * readCount && i >= 0; i--) {
					NewsInfo tmp = newsIdList.get(i);
					if (tmp.isCanSpeech()) {
						ids.add(tmp.getNewsId());
						count++;
					}
				}

				// The tail is collected backwards to take the last 2 * readCount speakable items.
				// Reversing puts them back in list order.
				Collections.reverse(ids);
			} else {
				// 可以正常截取
				for (int i = position - readCount; count <= 2 * readCount && i < newsIdList.size(); i++) {
					NewsInfo tmp = newsIdList.get(i);
					if (tmp.isCanSpeech()) {
						ids.add(tmp.getNewsId());
						count++;
					}
				}
			}

		}

		return ids;
	}
}
