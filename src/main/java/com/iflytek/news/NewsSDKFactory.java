/*
 * Static entry point that sets up the SDK. createSdk stores the application context, then uses it
 * to start the news library and the speech synthesizer, registers a phone-event monitor and
 * installs crash collection. getViewCreator hands out the single shared view creator.
 */
package com.iflytek.news;

import android.content.Context;

import com.iflytek.news.base.constants.CustomConstant;
import com.iflytek.news.base.constants.UrlConstant;
import com.iflytek.news.base.monitor.system.SystemEventType;
import com.iflytek.news.base.monitor.system.SystemMonitor;
import com.iflytek.news.business.log.CrashLogCollection;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.speech.SynthesizerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻SDK的Factory类
 */
public class NewsSDKFactory {

	public NewsSDKFactory() {

	}

	/**
	 * 初始化资源，整个流程只需要调用一次
	 * 
	 * @param appId
	 * @param appKey
	 * @param context
	 */
	public static void createSdk(String appId, String appKey,
			Context context) {
		ContextHolder.setApplicationContext(context);
		// Reassigns the parameter to the stored application context, so each initializer below
		// gets the application-wide context and not whatever activity the caller passed.
		context = ContextHolder.getApplicationContext();
		NewsSdkLib.createSdk(appId, appKey, context);
		NewsSdkLib.getSdk().setSdkParams("http://newsapi.example/newsopenapi/",
				"1.0.1008", "1001");
		
		SynthesizerFactory.createSynthesize();
		SynthesizerFactory.getSynthesize().init(context,
				UrlConstant.MSC_URL, CustomConstant.DOWNLOADFROM_ID,
				CustomConstant.MSCAID);
		

		// The monitor list holds just the phone event type; add more SystemEventType values here
		// to watch more system events.
		List<SystemEventType> list = new ArrayList<SystemEventType>();
		list.add(SystemEventType.phone);
		SystemMonitor.getInstance().registMonitor(list);
		
		// 安装crash异常
		CrashLogCollection.init(context);
	}

	/**
	 * 设置是否打印日志
	 * 
	 * @param debug
	 */
	public static void setDebug(boolean debug) {
		NewsSdkLib.setDebug(debug);
	}

	public static INewsViewCreator getViewCreator() {
		return NewsViewCreator.getInstance();
	}
}
