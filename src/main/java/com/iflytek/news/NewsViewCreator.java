/*
 * Lazily created singleton that builds the news view and relays its lifecycle. createView records
 * the activity in ContextHolder and builds the view. Enter and hide set a visibility flag and
 * create or release the list cache. Destroy clears the activity reference, tears down the view and
 * detaches the broadcast control panel.
 */
package com.iflytek.news;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.ui.NewsView;
import com.iflytek.news.ui.speech.BroadcastPresenter;

class NewsViewCreator implements INewsViewCreator {
	private static final String TAG = "NewsViewCreator";
	private NewsView mNewsView;
	/**
	 * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
	 * constructed instance.
	 */
	private volatile static NewsViewCreator mInstance;
    
	// 视图进入时置为显示状态
    private static final int SHOW_VIEW = 1;
    // 视图隐藏时置为不显示状态
    private static final int HIDE_VIEW = 2;
    // 视图是否正在显示状态
    private volatile int mViewState = HIDE_VIEW;
    
	public static NewsViewCreator getInstance() {
		if (null == mInstance) {
			synchronized (NewsViewCreator.class) {
				if (null == mInstance) {
					mInstance = new NewsViewCreator();
				}
			}
		}
		return mInstance;
	}

	private NewsViewCreator() {

	}

	@Override
	public View createView(Activity activity) {
		ContextHolder.setActivityContext(activity);
		// Built on the application context, not the activity; the activity stays reachable only
		// through ContextHolder's weak reference.
		mNewsView = new NewsView(activity.getApplicationContext());
		return mNewsView;
	}

	@Override
	public void onViewHide(Context context) {
	    Logging.d(TAG, "onViewHide()");
		setViewState(HIDE_VIEW);
		// 删除列表数据缓存
		NewsListController.getInstance().releaseCache();
	}

	@Override
	public void onViewEnter(Context context) {
	    Logging.d(TAG, "onViewEnter()");
		setViewState(SHOW_VIEW);
		// 创建列表数据缓存
		NewsListController.getInstance().initCache();
	}

	@Override
	public void onViewDestory() {
		Logging.d(TAG, "onViewDestory()");
		ContextHolder.clearActivityContext();
		// The null check lets destroy run twice, or before createView, without failing.
		if(null != mNewsView){
			mNewsView.destroy();
			mNewsView = null;
		}
		BroadcastPresenter.getInstance().setControlPanel(null);
	}
	
    private synchronized void setViewState(int state) {
        mViewState = state;
    }
    
    private synchronized int getViewState() {
        return mViewState;
    }
}
