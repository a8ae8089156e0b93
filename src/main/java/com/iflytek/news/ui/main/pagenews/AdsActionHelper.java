/*
 * Handles a click on an ad news item. It opens the item's action URL in the browser or hands it to
 * an outside download, according to its action. It then sends the ads click log only on the first
 * click of that NewsInfo, and marks the item clicked so later taps skip the report.
 */
package com.iflytek.news.ui.main.pagenews;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.business.log.AdsActionController;
import com.iflytek.sdk.entities.NewsInfo;

public class AdsActionHelper 
{
	private static final String TAG = "AdsActionHelper";	
	
	public static void  handleNewsAdsClick( Context context , NewsInfo newsInfo)
	{
		Logging.d(TAG , "handleNewsAdsClick() newsInfo = " + newsInfo);

		if(null == newsInfo)
		{
			return ;
		}
		
		String action = newsInfo.getAction();
		String actionUrl = newsInfo.getActionUrl();
		//1 浏览器  , 2 外部下载  , 其他不支持
		if( NewsConstant.ACTION_BROWSER.equals(action) )
		{
			ActivityUtil.gotoBrowserActivity(context , actionUrl);
			Logging.d(TAG, "onAdsClick() goto browser page");
		}
		else if( NewsConstant.ACTION_DOWNLOADAPP.equals(action) )
		{
			//外部下载
			ActivityUtil.startDownloadOutside(context , actionUrl);
		}
		else 
		{
			// An unsupported action opens nothing, but the click is still logged below.
			Logging.d(TAG, "onAdsClick() DONNOT support action: " + action);
		}
		
		//用户点击时发送广告日志
		if(!newsInfo.isAdsClicked())
		{
			AdsActionController.getInstance().handleClickAdsInfo( newsInfo.getAdsParam() );
			// The flag is set after the report, so a repeat click on the same NewsInfo object
			// sends no second ads log.
			newsInfo.setAdsClicked( true );
		}
		else
		{
			Logging.d(TAG, "handleNewsAdsClick() ads clicked do nothing" );
		}
		
	}
}
