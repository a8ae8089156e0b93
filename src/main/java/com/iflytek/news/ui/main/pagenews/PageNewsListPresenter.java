/*
 * Connects the news list view and the home view to the shared NewsListController. Requests go out
 * through the controller, and results come back as event bus events that onEventMainThread
 * dispatches. handleEventNewsList copies the controller's cache into the list helper, picks a
 * middle tip or a toast, and hides the loading indicator. The isGlobalLoadingShowing flag is set
 * when a request starts and read when the result arrives, so both sides know which indicator is
 * showing. setNewsPageView must run before enterHome, the click and request paths and the event
 * handlers, because they use mNewsPageView without a null check. destroy ends the lifecycle and
 * undoes the constructor's event bus registration.
 */
package com.iflytek.news.ui.main.pagenews;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.log.LoggingTime;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.base.constants.IntentConstant;
import com.iflytek.news.business.channel.ChannelListUploadController;
import com.iflytek.news.business.channel.EventChannelList;
import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.news.business.common.ErrorCodeTipHelper;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.log.NewsLogController;
import com.iflytek.news.business.newslist.NewsListController;
import com.iflytek.news.business.newslist.event.EventNewsList;
import com.iflytek.news.business.newslist.event.EventNewsType;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.news.ui.browser.NewsDetailActivity;
import com.iflytek.news.ui.main.pagenews.entities.EventRequestNews;
import com.iflytek.news.ui.main.pagenews.entities.ListActionDirection;
import com.iflytek.news.ui.main.pagenews.entities.ShowTipAt;
import com.iflytek.news.ui.main.pagenews.interfaces.IChannelNewsListPresenter;
import com.iflytek.news.ui.main.pagenews.interfaces.INewsHomeView;
import com.iflytek.news.ui.main.pagenews.interfaces.INewsListView;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageActionListener;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageChannelNewsListHelper;
import com.iflytek.news.ui.main.pagenews.model.PageChannelNewsListHelper;
import com.iflytek.news.ui.setting.PersonalizedHelper;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

import java.util.List;

public class PageNewsListPresenter implements IChannelNewsListPresenter
{
	private static final String TAG = "PageNewsListPresenter";	
	
	//list由外部传入
	private INewsListView mNewsPageView;
	
	private INewsHomeView mHomeView;
	
	//M层接口
	private IPageChannelNewsListHelper mNewsListHelper;
	
	private NewsListController mNewsListController;
		
	private Context mContext;
	
	//页面是否正在销毁中
	private boolean isDestroying = false;
	
	//显示蒙层的loading
	private boolean isGlobalLoadingShowing = false;
	
	public PageNewsListPresenter()
	{
		mContext = ContextHolder.getApplicationContext();
		mNewsListController = NewsListController.getInstance();
		mNewsListHelper = new PageChannelNewsListHelper();
		
		// Registers for NEWS and CHANNEL events, which deliver list and channel upload results;
		// destroy removes this registration.
		EventBusManager.register( this , EventModuleType.NEWS , EventModuleType.CHANNEL );
	}

	@Override
	public void setNewsPageView(INewsListView pageView) 
	{
		this.mNewsPageView = pageView;
		// The view gets the same helper that handleEventNewsList updates, so refreshListView draws
		// the data the presenter just copied in.
		pageView.init( mNewsListHelper );
		pageView.setActionListener( mListActionListener );
	}

	@Override
	public void setNewsHomeView(INewsHomeView homeView) 
	{
		this.mHomeView = homeView;
	}
	
	@Override
	public void enterHome() 
	{
		// A non-empty list is kept as is; a request is sent only when there is nothing to show.
		if( mNewsListHelper.isNewsListEmpty() )
		{
			if( Environment.getInstance().isNetworkAvailable() )
			{
				//直接发下拉请求
				sendNewsRequestWithAnimation( ListActionDirection.PULL_DOWN );
			}
			else
			{
				//列表为空并且无网络的情况
				mNewsListHelper.setLoadTip("网络未连接");
				// No request is made offline; the empty list shows the tip in the middle instead.
				mNewsPageView.showLoadTip( ShowTipAt.middle );
			}
		}
		else
		{
			Logging.d(TAG, "queryNewsForCurrentChannel()| not need request data");
		}
	}
	
	@Override
	public void sendNewsRequest(ListActionDirection direction) 
	{
		Logging.d( TAG , "sendNewsRequest()| direction = " + direction );
		mNewsListController.requestNewsInfo( direction.getValue() );
	}
	
	@Override
	public void sendNewsRequestWithAnimation(ListActionDirection direction) 
	{
		// The mask is used only for an empty list with a home view attached. For example, a first
		// load shows the mask, while a pull on a filled list shows the view's animation.
		if( mNewsListHelper.isNewsListEmpty() && null != mHomeView )
		{
			//蒙层显示
			isGlobalLoadingShowing = true;
			mHomeView.showNewsGlobalLoadingView("资讯流");
		}
		else
		{
			//底部动画显示
			isGlobalLoadingShowing = false;
			mNewsPageView.showLoadAnimation( direction );
		}
		
		Logging.d( TAG , "sendNewsRequestWithAnimation()| isGlobalLoadingShowing= " + isGlobalLoadingShowing );
		
		sendNewsRequest( direction );
	}
	
	@Override
	public void updatePlayingState( NewsInfo newsInfo , int playingState )
	{
		if( null == newsInfo )
		{
			Logging.d(TAG, "updatePlayingState()| param is null" );
			return ;
		}
		// The state is written onto the item itself, and the refresh redraws the items from the
		// helper's data.
		newsInfo.setSpeechState( playingState );
		mNewsPageView.refreshItemState();
	}
	
	@Override
	public void updatePlayingState(  int playingState )
	{
		// The state argument is not stored; this overload only redraws the items.
		mNewsPageView.refreshItemState();
	}
	
	@Override
	public void updateUserReadState( NewsInfo newsInfo , int userReadState )
	{
		if( null == newsInfo )
		{
			Logging.d(TAG, "updatePlayingState()| param is null" );
			return ;
		}
		newsInfo.setNewsReaded( userReadState );
		mNewsPageView.refreshItemState();
	}
	
	@Override
	public void scrollToFirstNewsItem()
	{
		mNewsPageView.scrollToItem( 0 );
	}
	
	@Override
	public void scrollToNewsItem(NewsInfo  info)
	{
		// The helper maps the item to its index in the list it holds.
		int newsPosition =  mNewsListHelper.getPosition( info );
		mNewsPageView.scrollToItem( newsPosition );
	}
	
	//---------------------listener begin------------------
	
	private IPageActionListener mListActionListener = new IPageActionListener() {

		@Override
		public void sendRequestWithAnimation(ListActionDirection direction) 
		{
			sendNewsRequestWithAnimation( direction );
		}
		
		@Override
		public void onPullDown() 
		{
			//检测网络 , 网络不可用时转为普通的toast
			if( !Environment.getInstance().isNetworkAvailable() )
			{
				Logging.d( TAG , "onPullDown()| network not available" );
				showToast( "网络未连接" );
				// No request is sent, so no result event will stop the pull animation; it must be
				// stopped here.
				mNewsPageView.stopLoadAnimation();
				return ;
			}
			
			sendNewsRequest( ListActionDirection.PULL_DOWN );
		}

		@Override
		public void onPullUp() 
		{
			//检测网络 , 网络不可用时转为普通的toast
			if( !Environment.getInstance().isNetworkAvailable() )
			{
				Logging.d( TAG , "onPullUp()| network not available" );
				showToast( "网络未连接" );
				mNewsPageView.stopLoadAnimation();
				return ;
			}
			
			sendNewsRequest( ListActionDirection.PULL_UP );
		}

		@Override
		public void onContentClicked(NewsInfo info) 
		{	
			// Ignores clicks that arrive after destroy has begun.
			if( isDestroying )
			{
				Logging.d( TAG , "onContentClicked() finishing activity return" );
				return ;
			}
			
			Logging.d(TAG, "onContentClicked() info = " + info );
			
			if( !Environment.getInstance().isNetworkAvailable() )
			{
				UIUtil.showToast( mContext , "网络未连接");
				return ;
			}
			
			//广告需要单独处理
			if(NewsType.ad == info.getInfoType())
			{
				// Ads skip the news action handling and the article click log; AdsActionHelper
				// sends its own ads log.
				AdsActionHelper.handleNewsAdsClick(mContext, info);
			}
			else
			{
				//新闻处理方式
				String newsAction = info.getAction();
				if( NewsConstant.ACTION_BROWSER.equals(newsAction) || NewsConstant.ACTION_LOCALOPEN.equals(newsAction) )
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable( IntentConstant.EXTRA_NEWS_INFO , info);
					LoggingTime.d( TAG , "onContentClicked() goto Detail page" );
					ActivityUtil.gotoActivity( mContext , NewsDetailActivity.class , bundle );
				}
				else if( NewsConstant.NOACTION.equals(newsAction) || NewsConstant.ACTION_DOWNLOADAPP.equals(newsAction))
				{
					//暂不处理
				}
				else 
				{
					showToast("新闻动作类型不正确");
					Logging.d(TAG, "onItemClick() DONNOT support action: " + newsAction);
				}
				
			
				//记录点击行为 到日志
				NewsLogController.getInstance().recordClickArticle( info.getNewsId() );
			}	
			
			//设置用户已读标识 并 更新UI
			updateUserReadState( info , NewsConstant.NEWS_READED);
		}
		
		@Override
		public void onDislikeNewsClicked(NewsInfo info)
		{
			//记录日志 , 服务端记录不喜欢
			mNewsPageView.showToast("将为您减少类似内容");
			
			if( null == info )
			{
				Logging.d(TAG, "onDislikeNewsClicked()| info is null" );
				return ;
			}
			
			NewsLogController.getInstance().recordDislikeArticle( info.getNewsId() );
		}
	};
	
	//---------------------listener end------------------
	
	//---------------------event bus begin----------------------
	
	public void onEventMainThread(Object event)
	{
		if(null == event)
		{
			return;
		}
		
		//页面销毁中不处理消息
		if( isDestroying )
		{
			Logging.d( TAG , "handleEvent() finishing return" );
			return ;
		}

		if( event instanceof EventNewsList )
		{
			handleEventNewsList( (EventNewsList)event );
		}
		else if ( event instanceof PersonalizedHelper.EventChannelChanged )
		{
			if( null != mHomeView )
			{
				mHomeView.showNewsGlobalLoadingView("正在上传");
			}
			
			// 用户修改了订阅的栏目 , 上传给服务端 , 在成功后刷新列表
			List<String> userChannels = PersonalizedHelper.getInstance().getSelectedChannels();
			ChannelListUploadController.getInstance().uploadChannels( userChannels );
		}
		else if( event instanceof EventChannelList )
		{
			handleEventChannelList( (EventChannelList)event );
		}
		else if( event instanceof EventRequestNews )
		{
			sendNewsRequest( ((EventRequestNews)event).getActionDirection() );
		}
	}
	
	private void handleEventNewsList( EventNewsList newsListEvent )
	{
		Logging.d(TAG, "handleEventNewsList()| event= " + newsListEvent);
		
		String errorCode = newsListEvent.getCode();
		int size = newsListEvent.getNewsSize();
		EventNewsType newsType = newsListEvent.getEventNewsType();
		
		// A release event scrolls to the top and returns early, so neither the loading indicator
		// nor the tips are touched.
		if(EventNewsType.release == newsType)
		{
			mNewsPageView.scrollToItem(0);
			return ;
		}
		
		if( size > 0 )
		{
			// The cache is copied in before the tips are chosen, so showListErrorTip sees whether
			// the list is empty after this update.
			mNewsListHelper.updateNewsList( mNewsListController.getCacheNewsList() );
			mNewsPageView.refreshListView();
		}
		
		if( NewsErrorCode.SUCCESS.equals(errorCode) )
		{
			mNewsPageView.hideLoadTip( ShowTipAt.middle );
			
			// Example: an init result that succeeds with 0 items while offline gives the offline
			// tip, and an empty list shows it in the middle; when online the tip says there is no
			// data.
			if( EventNewsType.init == newsType )
			{
				if( 0 == size )
				{
					String tip = "列表无数据";
					if( !Environment.getInstance().isNetworkAvailable() )
					{
						tip = "网络未连接";
					}
					
					showListErrorTip(tip , newsType);
				}
			}
			else
			{
				if( 0 == size )
				{
					// For pull results, 0 new items gives a "no updates" tip, shown as a toast
					// when the list already has items.
					showListErrorTip("暂无更新，休息一会儿再来" , newsType );
				}
				else
				{
					// Pulls in both directions are enabled only after a non-init success that
					// brought items.
					mNewsPageView.enableListPullAction( true , true);
				}
			}
		}
		else
		{
			String tip = ErrorCodeTipHelper.getNewsListRequestErrorCode( errorCode );
			// An empty tip from the error-code mapping shows nothing.
			if( !IflyHelper.isEmpty( tip ) )
			{
				showListErrorTip( tip , newsType );
			}
		}
		
		Logging.d(TAG, "handleEventNewsList()| isGlobalLoadingShowing= " + isGlobalLoadingShowing);
		
		//hide loading
		if( isGlobalLoadingShowing )
		{
			isGlobalLoadingShowing = false;
			mHomeView.hideNewsGlobalLoadingView();
		}
		else
		{
			mNewsPageView.stopLoadAnimation();
		}
	}
	
	private void handleEventChannelList( EventChannelList event )
	{
		Logging.d(TAG, "handleEventChannelList()| event= " + event);
		
		//关闭蒙层进度
		if( null != mHomeView )
		{
			// The mask from the channel upload is hidden whether the upload succeeded or failed.
			mHomeView.hideNewsGlobalLoadingView();
		}
		
		//上传失败暂不处理
		if( !event.isSuccess() )
		{	
			Logging.d( TAG , "handleEventChannelList()| not success" );
			return ;
		}
		
		//上传成功后刷新列表
		sendNewsRequestWithAnimation( ListActionDirection.PULL_DOWN );
	}
	
	
	private void showListErrorTip( String tip , EventNewsType newsType )
	{
		// An empty list has room for the tip in the middle; otherwise a toast keeps the items
		// visible.
		if( mNewsListHelper.isNewsListEmpty() )
		{
			//list is empty 
			mNewsListHelper.setLoadTip( tip );
			mNewsPageView.showLoadTip( ShowTipAt.middle );
		}
		else
		{
			//list not empty
			showToast( tip );
		}
	}
	
	private void showToast( String msg )
	{
		// Guards against calls after destroy has cleared the view.
		if( null != mNewsPageView )
		{
			mNewsPageView.showToast( msg );
		}
	}
	
	//---------------------event bus end----------------------
	
	@Override
	public void destroy()
	{
		// The flag is set first, so the click handler and the event handlers return early from
		// then on.
		isDestroying = true;
		
		EventBusManager.unregister( this , EventModuleType.NEWS , EventModuleType.CHANNEL );
		
		mContext = null;
		mNewsListController = null;
		// The view is destroyed before the reference is dropped, since only this presenter holds
		// it here.
		mNewsPageView.destroy();
		mNewsPageView = null;
		mHomeView = null;
		mNewsListHelper = null;
	}
}
