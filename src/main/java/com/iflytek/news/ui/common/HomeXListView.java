package com.iflytek.news.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.iflytek.newsclient.R;

/**
 * Pull-to-refresh ListView. Dragging down from the first item grows the header, and dragging up
 * past the last item grows the footer's bottom margin. Releasing past the thresholds calls
 * IXListViewListener.onRefresh or onLoadMore.
 */
public class HomeXListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means there is no previous Y. onTouchEvent seeds it from the first event it sees, so a
	 * MOVE that arrives without a DOWN gives a zero delta instead of a jump.
	 */
	private float mLastY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	private OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private IXListViewListener mListViewListener;

	// -- header view
	private HomeXListViewHeader mHeaderView;
	private int mHeaderViewHeight; // header view's height
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false; // is refreashing.

	// -- footer view
	private HomeXListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount;

	// for mScroller, scroll back from header or footer.
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private final static int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Drag distance is divided by this, so a 90 px finger move changes the header height by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f; // support iOS like pull

	private String mNeedShowTip;

	private int mShadowHeight = 0;// 上拉触发下拉距离

	// whether the user is touching, and whether the next load more
	// may be triggered by a user scroll
	private boolean isTouching = false;
	/**
	 * Set on every touch release and cleared when a load starts, so onScroll starts at most one
	 * automatic load per gesture.
	 */
	private boolean isUserTriggeredScroll = false;

	public HomeXListView(Context context) {
		this(context, null);
	}

	public HomeXListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHeaderViewHeight = context.getResources().getDimensionPixelSize(
				R.dimen.news_xlistview_loading_height);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new HomeXListViewHeader(context);
		// The header is added first, so it is position 0, and getFirstVisiblePosition() == 0 means
		// the header row is on screen.
		addHeaderView(mHeaderView);
		
		// init footer view
		mFooterView = new HomeXListViewFooter(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setPullRefreshEnable(mEnablePullRefresh);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			// Re-enabling clears any pending load so the footer can trigger again.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
			setFooterDividersEnabled(true);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With a tip pending, the header animates to the tip height and shows the text, then
			// collapses after SHOW_TIP_TIME (1000 ms). The tip is cleared, so each setTip is shown
			// once.
			if (null != mNeedShowTip) {
				int visibleHeight = mHeaderView.getVisiableHeight();
				int othertipHeight = getResources().getDimensionPixelSize(
						R.dimen.news_xlistview_other_tip_height);
				mScrollBack = SCROLLBACK_HEADER;

				mScroller
						.startScroll(0, visibleHeight, 0, othertipHeight - visibleHeight,
								SCROLL_DURATION);
				mHeaderView.setTipText(mNeedShowTip);
				mNeedShowTip = null;

				this.postDelayed(new Runnable() {
					@Override
					public void run() {
						resetHeaderHeight();
						
					}
				}, SHOW_TIP_TIME);
			} else {
				resetHeaderHeight();
			}
		}

	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
			resetFooterHeight(0);
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The scaled delta accumulates onto the current height; a negative total is clamped to 0
		// by setVisiableHeight.
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());

		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新头部状态
			if (mHeaderView.getVisiableHeight() >= mHeaderViewHeight) {
				mHeaderView.setState(HomeXListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(HomeXListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		loggingInDebug("resetHeaderHeight() height = " + height + " mHeaderViewHeight= "+ mHeaderViewHeight + " mPullRefreshing= "+mPullRefreshing);

		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		loggingInDebug("finalheight = "+finalHeight + "height= "+height);
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The bottom margin tracks the pull-up distance. With mShadowHeight at 0, any positive
		// margin is past the trigger height.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > getFootTriggetHeight()) { // height enough to invoke
													// load more.
				mFooterView.setState(HomeXListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
			}
		}
		
		loggingInDebug("updateFooterHeight() delta= "+delta);
		mFooterView.setBottomMargin(height);
	}

	/**
	 * Animates the margin from its current value to keepHeight; a margin of 0 or less leaves
	 * everything unchanged.
	 */
	private void resetFooterHeight(int keepHeight) {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, keepHeight
					- bottomMargin, SCROLL_DURATION);
			invalidate();
			loggingInDebug("resetFooterHeight() keepHeight= "+keepHeight);
			mFooterView.setBottomMargin(keepHeight);
		}
	}

	/**
	 * The flag is set before the listener runs, so a stopLoadMore called synchronously from
	 * onLoadMore still resets the footer.
	 */
	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(HomeXListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		loggingInDebug("onTouchEvent() action= "+ev.getAction());

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y keeps the delta independent of the list moving under the finger.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			
			// The header branch is checked first, so on a list that shows both ends at once only
			// the header responds to a drag.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
			
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
			
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than DOWN and MOVE ends the gesture here, including UP and CANCEL.
		default:
			isTouching = false;
			mLastY = -1; // reset
			isUserTriggeredScroll = true;
			loggingInDebug("onTouchEvent() getLastVisiblePosition= "+getLastVisiblePosition() + " mTotalItemCount= "+mTotalItemCount);
			if (getFirstVisiblePosition() == 0) {
				loggingInDebug("onTouchEvent() trigger pullRefresh: mPullRefreshing= "+mPullRefreshing);
				// invoke refresh
				if (!mPullRefreshing && mEnablePullRefresh
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(HomeXListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {

						mListViewListener.onRefresh();
						
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more
				if (mEnablePullLoad
						&& mFooterView.getBottomMargin() >= getFootTriggetHeight()
						&& !mPullLoading ) {
					isUserTriggeredScroll = false; // the following footer scroll back
													// is not a user scroll
					startLoadMore();
					// While loading, the footer settles at the trigger height instead of
					// collapsing.
					resetFooterHeight(getFootTriggetHeight());
				} else {
					if (!mPullLoading) {
						mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
					}
					resetFooterHeight(0);
				}
			}else{
				if (!mPullLoading) {
					loggingInDebug("onTouchEvent() not trigger pull loading");
					mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
					resetFooterHeight(0);
				}
			}
			break;
		}
		// The superclass still gets every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private int getFootTriggetHeight(){
		return mShadowHeight;
	}
	@Override
	public void computeScroll() {
		// Runs on each draw; postInvalidate keeps frames coming until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			loggingInDebug("computeScroll() mScrollBack= "+mScrollBack);
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				loggingInDebug("computeScroll() isTouching "+isTouching);
				// The footer margin follows the animation only while a finger is down. After
				// release, each frame either starts a load or resets the footer instead.
				if (isTouching) {
					mFooterView.setBottomMargin(mScroller.getCurrY());
				} else { // user is not touching
					loggingInDebug("computeScroll() not touching, mPullLoading= "+mPullLoading);
					if (!mPullLoading) { // automation load more
						// Only a margin past the trigger height, as in updateFooterHeight; a footer
						// already settled after a finished load starts nothing.
						if(mEnablePullLoad && mFooterView.getBottomMargin() > getFootTriggetHeight()){
							startLoadMore();
							resetFooterHeight(getFootTriggetHeight());
						}else{
							mFooterView.setState(HomeXListViewFooter.STATE_NORMAL);
							resetFooterHeight(0);
						}

					}
				}

			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener without replacing this one, which stays registered with the
		// superclass and forwards both callbacks.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		loggingInDebug("onScroll() firstVisibleItem= " + firstVisibleItem
					+ " visibleItemCount= " + visibleItemCount
					+ " totalItemCount= " + totalItemCount);
		// The count includes the header and footer rows, so mTotalItemCount - 1 is the footer's
		// position.
		mTotalItemCount = totalItemCount;
		// a user scroll that reaches the bottom of the list triggers load more
		if (mEnablePullLoad
				&& !mPullLoading
				&& isUserTriggeredScroll
				&& firstVisibleItem > 0
				&& (totalItemCount > 0)
				&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
			isUserTriggeredScroll = false;
			startLoadMore();
			resetFooterHeight(getFootTriggetHeight());
		}

		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}


	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}
	
	/**
	 * 自动下拉刷新动作，并通知监听者执行刷新
	 */
	public void pullRefreshing() {

		// Ignored while refreshing. Otherwise the header expands to exactly mHeaderViewHeight: a
		// visible height of 30 with mHeaderViewHeight 120 gives a delta of 90.
		if (mPullRefreshing) {
			loggingInDebug("pullRefreshing() do nothing, is Requesting");
			return;
		}
		updateHeaderHeight(mHeaderViewHeight - mHeaderView.getVisiableHeight());
		mPullRefreshing = true;
		mHeaderView.setState(HomeXListViewHeader.STATE_REFRESHING);

		if (null != mListViewListener) {
			mListViewListener.onRefresh();
		}
	}
	
	/**
	 * 自动下拉刷新显示效果。只显示动画而不进行数据请求
	 */
	public void showPullRefreshAnimation(){
		// Same expansion as pullRefreshing but without onRefresh; stopRefresh is still needed to
		// collapse the header.
		if(mPullRefreshing)
		{
			loggingInDebug("pullRefreshing() do nothing, is Requesting");
			return;
		}
		updateHeaderHeight(mHeaderViewHeight - mHeaderView.getVisiableHeight());
		mPullRefreshing = true;
		mHeaderView.setState(HomeXListViewHeader.STATE_REFRESHING);
	}

	
	/**
	 * 自动上拉加载更多，并通知监听者执行加载
	 */
	public void pullLoadMore() {
		
		// The footer margin moves to the trigger height; neither mPullLoading nor mEnablePullLoad
		// is checked on this path.
		updateFooterHeight(getFootTriggetHeight()
				- mFooterView.getBottomMargin());
		startLoadMore();
	}
	
	/**
	 * 自动上拉刷新显示效果。只显示动画而不进行数据请求
	 */
	public void showPullLoadMoreAnimation()
	{
		updateFooterHeight(getFootTriggetHeight()
				- mFooterView.getBottomMargin());
		mPullLoading = true;
		mFooterView.setState(HomeXListViewFooter.STATE_LOADING);
	}


	/**
	 * 供外部调用，设置提示文本，比如网络没有连接上等。
	 */
	public void setTip(String tip) {
		loggingInDebug("setTip() tip= "+tip);
		mNeedShowTip = tip;
	}
	
	public boolean isLoading(){
		
		// True while either a refresh or a load more is in progress.
		return this.mPullRefreshing || mPullLoading;
		
	}
	
	private static final String TAG = "XListView";
	private static final long SHOW_TIP_TIME = 1000;
	private static void loggingInDebug(String text,Throwable ex){
	}

	private static void loggingInDebug(String text){
	}
}
