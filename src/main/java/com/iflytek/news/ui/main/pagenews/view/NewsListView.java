/*
 * Hosts a pull-to-refresh news list together with a full-page error tip that can replace it, and
 * passes the user's pull gestures and error-tip taps to an IPageActionListener. The list data
 * comes from an IPageChannelNewsListHelper given to init, which is shared with NewsContentAdapter,
 * so methods that read the helper, such as showLoadTip, need init first. The volatile mState moves
 * through init, working, reset and destroyed. Each delayed or posted task checks that the state is
 * still working before it acts, so work queued before reset or destroy is dropped.
 */
package com.iflytek.news.ui.main.pagenews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.common.util.UITaskRunner;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.news.ui.common.HomeXListView;
import com.iflytek.news.ui.main.pagenews.entities.CommonWorkState;
import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.news.ui.main.pagenews.entities.ShowTipAt;
import com.iflytek.news.ui.main.pagenews.interfaces.IListViewAbility;
import com.iflytek.news.ui.main.pagenews.interfaces.INewsListView;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageActionListener;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageChannelNewsListHelper;
import com.iflytek.newsclient.R;

public class NewsListView extends FrameLayout implements INewsListView {

	private static final String TAG = "NewsListView";

	private static final int MIN_LOAD_CACHE_THRESHOLD = 5;

	/**
	 * Receives pull gestures and error-tip taps; it may be null, so each use is guarded.
	 */
	private IPageActionListener mListActionListener;

	/**
	 * 当前的状态
	 */
	private volatile CommonWorkState mState = CommonWorkState.idle;

	/**
	 * 列表中间错误提示布局
	 */
	private View mLayoutMiddleError;

	/**
	 * 列表中间错误提示文本
	 */
	private TextView mTxtViewMiddleErrorTip;

	/**
	 * 列表
	 */
	private HomeXListView mLstViewContent;

	/**
	 * 新闻列表adapter
	 */
	private NewsContentAdapter mAdapterContent;

	/*
	 * 主页列表帮助接口
	 */
	private IPageChannelNewsListHelper mNewsListHelper;

	/**
	 * 上拉加载动画的延迟任务
	 */
	private Runnable mPullUpLoadAnimationRunnable;

	/**
	 * 下拉刷新动画的延迟任务
	 */
	private Runnable mPullDownLoadAnimationRunnable;

	public NewsListView(Context context) {
		this(context, null);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// mXListViewListener and mListAbility are field initializers, which Java runs after super
		// returns and before this body, so initView hands them over already non-null.
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as the root attaches the layout's children directly to this
		// FrameLayout.
		LayoutInflater.from(context).inflate(R.layout.news_home_listview, this);

		mLayoutMiddleError = findViewById(R.id.news_layout_error);
		// Tapping the error area asks the listener for a fresh pull-down load with its animation,
		// which is the action behind the tap-to-refresh tip.
		mLayoutMiddleError.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListActionListener) {
					mListActionListener.sendRequestWithAnimation(ListActionDirection.PULL_DOWN);
				}
			}
		});
		mTxtViewMiddleErrorTip = (TextView) findViewById(R.id.news_text_view_news_load_fail_tip);

		mLstViewContent = (HomeXListView) findViewById(R.id.news_homelistview_content);
		// Both pull directions start enabled; init later turns pull-up off when the helper's list
		// is empty.
		mLstViewContent.setPullRefreshEnable(true);
		mLstViewContent.setPullLoadEnable(true);
		mLstViewContent.setXListViewListener(mXListViewListener);
		mAdapterContent = new NewsContentAdapter(context);
		mAdapterContent.setListAbility(mListAbility);
		mLstViewContent.setAdapter(mAdapterContent);
	}

	public void scrollToItem(int itemIndex) {
		mLstViewContent.setSelection(itemIndex);
	}

	public void init(IPageChannelNewsListHelper cacheHelper) {
		// mState stays init until the last step, so any task that runs while the adapter is being
		// set up sees a non-working state and does nothing.
		mState = CommonWorkState.init;
		mNewsListHelper = cacheHelper;
		mAdapterContent.init(cacheHelper);
		// Notifying after the adapter is initialised and then selecting row 0 shows the new data
		// from the top.
		refreshListView();
		mLstViewContent.setSelection(0);
		{
			// With no news there is nothing to page after, so load-more is disabled; otherwise it
			// is turned back on in case an earlier init disabled it.
			if (mNewsListHelper.isNewsListEmpty()) {
				mLstViewContent.setPullLoadEnable(false);
			}
			else {
				mLstViewContent.setPullLoadEnable(true);
			}
		}
		mState = CommonWorkState.working;
	}

	public void enableListPullAction(boolean enablePullDown, boolean enablePullUp) {
		mLstViewContent.setPullRefreshEnable(enablePullDown);
		mLstViewContent.setPullLoadEnable(enablePullUp);
	}

	/**
	 * 刷新新闻列表
	 */
	public void refreshListView() {
		mAdapterContent.notifyDataSetChanged();
	}

	public void refreshItemState() {
		mAdapterContent.refreshItemState();
	}

	/**
	 * 显示加载提示
	 */
	public void showLoadTip(ShowTipAt showAt) {
		String loadTip = mNewsListHelper.getLoadTip();
		if (ShowTipAt.middle == showAt) {
			// In the middle case the tip gains a tap-to-refresh suffix, and the list is hidden
			// behind the error layout.
			loadTip += "，点击页面刷新";
			mLayoutMiddleError.setVisibility(View.VISIBLE);
			mTxtViewMiddleErrorTip.setVisibility(View.VISIBLE);
			mTxtViewMiddleErrorTip.setText(loadTip);
			mLstViewContent.setVisibility(GONE);
		}
		else {
			mLstViewContent.setTip(loadTip);
			// The tip is cleared in the helper after it goes to the list, so the same tip is not
			// shown again on the next call.
			mNewsListHelper.setLoadTip(null);
		}
	}

	public void hideLoadTip(ShowTipAt showAt) {
		// The list becomes visible whichever tip is hidden, which undoes the GONE set by a middle
		// tip.
		mLstViewContent.setVisibility(VISIBLE);
		if (ShowTipAt.middle == showAt) {
			mLayoutMiddleError.setVisibility(View.GONE);
			mTxtViewMiddleErrorTip.setVisibility(View.GONE);
			mTxtViewMiddleErrorTip.setText("");
		}
		else {
			mLstViewContent.setTip(null);
		}
	}

	public void showLoadAnimation(ListActionDirection direction) {
		if (ListActionDirection.PULL_DOWN == direction) {
			showPullDownAnimation();
		}
		else {
			showPullUpAnimation();
		}
	}

	private void showPullDownAnimation() {
		// A width of zero or less means the list has not been laid out yet, so the animation is
		// posted 500 ms later instead of running now. The runnable is kept so stopLoadAnimation
		// can cancel it.
		boolean needWait = mLstViewContent.getWidth() <= 0;
		Logging.d(TAG, "showPullDownAnimation()| needWait= " + needWait + " " + this);
		if (needWait) {
			mPullDownLoadAnimationRunnable = new Runnable() {

				@Override
				public void run() {
					// Reset or destroy may happen during the delay, and then the animation is
					// skipped.
					if (!CommonWorkState.isWorking(mState)) {
						Logging.d(TAG, "showPullDownAnimation()| run not work state: " + mState);
						return;
					}

					mLstViewContent.showPullRefreshAnimation();
				}
			};
			mLstViewContent.postDelayed(mPullDownLoadAnimationRunnable, 500);
		}
		else {
			mLstViewContent.showPullRefreshAnimation();
		}
	}

	private void showPullUpAnimation() {
		// Uses the same wait-for-layout rule as the pull-down case, but for the load-more
		// animation.
		boolean needWait = mLstViewContent.getWidth() <= 0;
		Logging.d(TAG, "showPullUpAnimation()| needWait= " + needWait + " " + this);
		if (needWait) {
			mPullUpLoadAnimationRunnable = new Runnable() {

				@Override
				public void run() {
					if (!CommonWorkState.isWorking(mState)) {
						Logging.d(TAG, "showPullUpAnimation()| run not work state: " + mState);
						return;
					}

					mLstViewContent.showPullLoadMoreAnimation();
				}
			};
			mLstViewContent.postDelayed(mPullUpLoadAnimationRunnable, 500);
		}
		else {
			mLstViewContent.showPullLoadMoreAnimation();
		}
	}

	/**
	 * 加载结束
	 */
	public void stopLoadAnimation() {
		Logging.d(TAG, "stopLoadAnimation()| " + this);
		// Pending delayed animations are cancelled first, so one that has not started yet cannot
		// begin after the load is marked finished.
		if (null != mPullUpLoadAnimationRunnable) {
			mLstViewContent.removeCallbacks(mPullUpLoadAnimationRunnable);
		}
		if (null != mPullDownLoadAnimationRunnable) {
			mLstViewContent.removeCallbacks(mPullDownLoadAnimationRunnable);
		}
		mLstViewContent.stopRefresh();
		mLstViewContent.stopLoadMore();
	}

	@Override
	public void reset() {
		// The state changes before anything else so that tasks already queued bail out. Afterwards
		// the helper is null, and init must run again before showLoadTip.
		mState = CommonWorkState.reset;
		Logging.d(TAG, "reset()");
		stopLoadAnimation();
		mNewsListHelper = null;
		mAdapterContent.reset();
	}

	@Override
	public void destroy() {
		mState = CommonWorkState.destroyed;
		// reset still uses mLstViewContent and mAdapterContent, so it has to run before those
		// fields are nulled. After destroy, no method that touches the views can be called.
		removeAllViews();
		reset();
		mListActionListener = null;

		mLayoutMiddleError = null;
		mTxtViewMiddleErrorTip = null;
		mLstViewContent = null;

		if (null != mAdapterContent) {
			mAdapterContent.destroy();
			mAdapterContent = null;
		}
	}

	@Override
	public void showToast(String toast) {
		UIUtil.showToast(getContext(), toast);
	}

	@Override
	public void setActionListener(IPageActionListener listener) {
		mListActionListener = listener;
		// The adapter gets the same listener, so item events and list events reach one place.
		mAdapterContent.setActionListener(listener);
	}

	private IListViewAbility mListAbility = new IListViewAbility() {

		@Override
		public View getItemView(int position) {
			// getChildAt indexes the list's attached child views, so position counts from the
			// first visible row, not from the adapter's data.
			return mLstViewContent.getChildAt(position);
		}

		@Override
		public int getFirstVisiblePosition() {
			return mLstViewContent.getFirstVisiblePosition();
		}

		@Override
		public int getLastVisiblePosition() {
			return mLstViewContent.getLastVisiblePosition();
		}

	};

	private HomeXListView.IXListViewListener mXListViewListener = new HomeXListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// 刷新
			if (null != mListActionListener) {
				// The gesture is posted to UITaskRunner's handler rather than handled inline. When
				// it runs, the state and the listener are checked again, because reset or destroy
				// may have come in between.
				UITaskRunner.getHandler().post(new Runnable() {

					@Override
					public void run() {
						if (!CommonWorkState.isWorking(mState)) {
							Logging.d(TAG, "onRefresh->run()| not work state: " + mState);
							return;
						}
						if (null != mListActionListener) {
							mListActionListener.onPullDown();
						}
					}
				});
			}
		}

		@Override
		public void onLoadMore() {
			// Load-more takes the same posted and re-checked path as refresh, and ends in
			// onPullUp.
			if (null != mListActionListener) {
				// 加载
				UITaskRunner.getHandler().post(new Runnable() {

					@Override
					public void run() {
						if (!CommonWorkState.isWorking(mState)) {
							Logging.d(TAG, "onLoadMore->run()| not work state: " + mState);
							return;
						}
						if (null != mListActionListener) {
							mListActionListener.onPullUp();
						}
					}
				});
			}
		}
	};
}
