/*
 * Uploads the user's channel list through the news SDK and reports the outcome as an
 * EventChannelList on the channel event bus. uploadChannels rejects an empty list, drops the call
 * while another upload is in flight, and then sets the busy flag. sendRequest checks the network
 * and context, takes the user id from the cache or fetches and caches it from the SDK, and
 * startRequestImpl starts the upload. The busy flag is cleared on every failure path before its
 * event is posted, and by the result listener when the SDK answers.
 */
package com.iflytek.news.business.channel;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.UidCacheUtil;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.OnGetChannelListener;
import com.iflytek.sdk.OnGetUserIdListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传频道列表管理实现类
 *<pre>
 *提供上传频道的基础功能管理；
 *   <li>发起对上传接口的请求
 */
public class ChannelListUploadController implements
		IChannelListUploadController {
	
	private static final String TAG = "ChannelListUploadController";
	
	/** 单例  */
	private static volatile ChannelListUploadController mInstance;
	/** 上下文  */
	private Context mContext;
	/** 请求状态标记 */
	private AtomicBoolean mRequestFlag;
	
	/**
	 * 获取本类单例
	 * @return 本类单例
	 */
	public static ChannelListUploadController getInstance(){
		if(null == mInstance){
			synchronized (ChannelListUploadController.class) {
				if(null == mInstance){
					mInstance = new ChannelListUploadController();
				}
			}
		}
		return mInstance;
	}
	
	private ChannelListUploadController(){
		mContext = ContextHolder.getApplicationContext();
		mRequestFlag = new AtomicBoolean(false);
	}
	
	@Override
	public void uploadChannels(List<String> list) {
		
		if(IflyHelper.isEmpty(list)){
			EventChannelList event = new EventChannelList(NewsErrorCode.ERROR_REQUEST_PARAM,"list empty");
			EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
			return;
		}
		
		/** 只有一个请求正在发送 */
		if(isRequesting()){
			// A dropped call posts no event; the caller only hears the outcome of the upload
			// already running.
			Logging.i(TAG,"uploadChannels()| request is running | return");
			return;
		}
		
		// Set before sendRequest, so a second call that arrives while the uid lookup or upload is
		// pending is dropped.
		saveRequestState(true);
		
		sendRequest(list);
	
	}
	
	/**
	 * 发动请求
	 * @param list 频道信息
	 */
	private void sendRequest(List<String> list){
		
		/**-检查网络- */
		if(!Environment.getInstance().isNetworkAvailable()){
			Logging.i(TAG, "sendRequest()| network not available");
			// Reset before posting, so a subscriber that retries from this event's handler finds
			// no request running.
			resetRequestState();
			EventChannelList event = new EventChannelList(NewsErrorCode.ERROR_NETWORK,"network error");
			EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
			return;
		}
		
		/** 检查参数 */
		if(null == mContext){
			Logging.i(TAG, "sendRequest()| param not legal");
			resetRequestState();
			EventChannelList event = new EventChannelList(NewsErrorCode.ERROR_REQUEST_PARAM,"param not legal");
			EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
			return;
		}
		String uid = UidCacheUtil.getInstance(mContext.getApplicationContext()).getUidCache();
		/**-无uid-获取uid -*/
		if(TextUtils.isEmpty(uid)){
			Logging.i(TAG, "sendRequest()| uidCache is empty not request");
			// The upload continues inside this callback: on an empty id the flag is reset and
			// ERROR_NO_UID posted, otherwise the id is cached so later uploads skip this lookup.
			NewsSdkLib.getSdk().getUserId(new OnGetUserIdListener(){
				@Override
				public void onGetUserId(int errorCode, String uid) {
					Logging.d(TAG, "sendRequest()| SDK init errorCode = " + errorCode
							+ uid);
					if (TextUtils.isEmpty(uid)) {
						Logging.d(TAG, "sendRequest()| onAnonlogin uid is empty");
						resetRequestState();
						EventChannelList event = new EventChannelList(NewsErrorCode.ERROR_NO_UID,"no uid cache");
						EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
					} else {
						UidCacheUtil.getInstance(mContext.getApplicationContext()).saveUidCache(uid);
						/**-请求上传频道信息 */
						startRequestImpl(uid,list);
					}
				}
			});
			
		}else{
			/**-请求上传频道信息 */
			startRequestImpl(uid,list);
		}
		
	}
	
	/**
	 * 启动请求实现，不要直接调用它
	 * @param uid  Uid
	 * @param list 频道模型信息
	 */
	private void startRequestImpl(String uid,List<String> list){
		// The array is sized to the list, so toArray fills and returns it; a three-item list
		// yields a three-element array.
		String [] channels = new String[list.size()];
		NewsSdkLib.getSdk().uploadUserChannel(uid, list.toArray(channels), new MyGetChannelListener());
	}
	
	/**
	 * 频道上传结果回调
	 */
	private class MyGetChannelListener implements OnGetChannelListener{

		/**
		 * Runs when the SDK finishes the upload; the busy flag is cleared first, for success and
		 * failure alike, so the next uploadChannels call is accepted.
		 */
		@Override
		public void onGetChannel(int errCode) {
			/** - 重置请求状态 - */
			resetRequestState();
			
			if(errCode != 0){
				// A non-zero SDK code is passed on as its decimal string, so 5 becomes "5",
				// instead of being mapped to a NewsErrorCode constant.
				EventChannelList event = new EventChannelList(String.valueOf(errCode),"failed");
				EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
				return;
			}
			
			EventChannelList event = new EventChannelList(NewsErrorCode.SUCCESS,"success");
			EventBusManager.getEventBus(EventModuleType.CHANNEL).post(event);
		}
		
	}
	
	/**
	 * 保存请求状态
	 * @param state  状态
	 */
	private synchronized void saveRequestState(boolean state){
		mRequestFlag.set(state);
	}
	
	/**
	 * 获取请求状态
	 * @return 状态
	 */
	private synchronized boolean isRequesting(){
		if(mRequestFlag.get()){
			return true;
		}
		return false;
	}
	
	/**
	 * 重置请求状态
	 */
	private synchronized void resetRequestState(){
		mRequestFlag.set(false);
	}
	
	
}
