/*
 * Forwards user ad events to the news SDK's ad upload call through a lazily created singleton.
 * Callers get the instance with getInstance and pass an AdsParam. A null parameter is logged and
 * dropped, so nothing is uploaded for it.
 */
package com.iflytek.news.business.log;

import com.iflytek.common.util.log.Logging;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.entities.AdsAction;
import com.iflytek.sdk.entities.AdsParam;

/**
 * 广告信息收集器，主要负责用户对广告信息的操作行为进行日志记录，如点击
 */
public class AdsActionController {

	private static final String TAG = "AdsActionController";
	
	private static volatile AdsActionController mInstance = null;

	/**
	 * Double-checked locking: the volatile field lets later calls skip the lock, and the second
	 * null check inside the lock stops two threads that raced past the first check from each
	 * creating an instance.
	 */
	public static AdsActionController getInstance() {
		if (null == mInstance) {
			synchronized (AdsActionController.class) {
				if (null == mInstance) {
					mInstance = new AdsActionController();
				}
			}
		}
		return mInstance;
	}

	private AdsActionController() {
		
	}

	/**
	 * 记录点击广告信息的操作
	 * 
	 * @param adsInfo 广告信息
	 */
	public void handleClickAdsInfo(AdsParam adsInfo) {
		Logging.d(TAG, "handleClickAdsInfo() adsInfo= " + adsInfo);

		// 空指针容错处理
		if(null == adsInfo) {
			Logging.d(TAG, "handleClickAdsInfo adsInfo is empty");
			return;
		}

		// Clicks are uploaded as AdsAction.clicknotice, while handleShowAdsInfo uses
		// AdsAction.notice for the same AdsParam shape.
		NewsSdkLib.getSdk().uploadAdsData(AdsAction.clicknotice, adsInfo);
	}

	/**
	 * 记录显示广告信息的操作
	 * 
	 * @param adsInfo 广告信息
	 */
	public void handleShowAdsInfo(AdsParam adsInfo) {
		Logging.d(TAG, "handleShowAdsInfo() adsInfo= " + adsInfo);
		if (null == adsInfo) {// 空指针容错处理
			Logging.i(TAG, "handleShowAdsInfo adsInfo is empty");
			return;
		}

		// Only the action type differs from the click path.
		NewsSdkLib.getSdk().uploadAdsData(AdsAction.notice, adsInfo);

	}

}
