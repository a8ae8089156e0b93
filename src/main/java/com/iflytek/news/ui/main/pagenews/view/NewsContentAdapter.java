/*
 * Adapts the rows held by an IPageChannelNewsListHelper to an Android list view. Each row's type
 * and template pick a view built through NewsTemplateFactory, and recycled views are refilled with
 * the row's data. A dislike popup opens beside an item when its remove control is clicked. init
 * must supply the helper before the list asks for items; until then, and after reset, the count is
 * zero. Content and dislike clicks go to the IPageActionListener from setActionListener, and
 * refreshItemState reapplies read state to the rows on screen through IListViewAbility.
 */
package com.iflytek.news.ui.main.pagenews.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.news.ui.main.pagenews.entities.NewsListData;
import com.iflytek.news.ui.main.pagenews.interfaces.IListViewAbility;
import com.iflytek.news.ui.main.pagenews.interfaces.INewsContentAdapter;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageActionListener;
import com.iflytek.news.ui.main.pagenews.interfaces.IPageChannelNewsListHelper;
import com.iflytek.news.ui.news.template.AbsNewsTemplate;
import com.iflytek.news.ui.news.template.BaseNewsView;
import com.iflytek.news.ui.news.template.INewsEventListener;
import com.iflytek.news.ui.news.template.MultiNewsView;
import com.iflytek.news.ui.news.template.NewsTemplateFactory;
import com.iflytek.newsclient.R;
import com.iflytek.sdk.entities.NewsInfo;

public class NewsContentAdapter extends BaseAdapter implements INewsContentAdapter {
    private static final String TAG = "NewsContentAdapter";

    private Context mContext;
    private IPageActionListener mListActionListener;
    private IPageChannelNewsListHelper mNewsListHelper;
    private IListViewAbility mListViewAbility;

    /**
     * A single popup shared by all rows: it is built in the constructor, then moved and rebound on
     * every showPop call.
     */
    private PopupWindow popupWindow;
    /**
     * The dislike button inside the popup, kept so its click handler can be rebound for each item.
     */
    private View mBtnDislike;

    /**
     * The first three ids equal the template number that getItemViewType parses for single rows;
     * the fourth marks pair rows.
     */
    public static final int VIEW_TYPE_NO_PIC = 0;
    public static final int VIEW_TYPE_ONE_PIC_RIGHT = 1;
    public static final int VIEW_TYPE_ONE_PIC_BOTTOM = 2;
    public static final int VIEW_TYPE_INFO_LEFT_RIGHT = 3;


    /**
     * The popup is inflated here, so context must be able to inflate the popup layout and read its
     * dimension resources at this point.
     */
    public NewsContentAdapter(Context context) {
        mContext = context;
        initPopWindow();
    }

    @Override
    public int getCount() {
        // A count of zero without a helper means the list asks for no items, so getItem,
        // getItemViewType and getView are not reached before init or after reset.
        if (null == mNewsListHelper) {
            return 0;
        } else {
            return mNewsListHelper.getNewsListSize();
        }
    }

    @Override
    public Object getItem(int position) {
        return mNewsListHelper.getNewsItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes whenever the rows before it change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list uses view types as indices into its recycle bins, so this count must exceed
        // every value getItemViewType returns other than ITEM_VIEW_TYPE_IGNORE.
        return NewsTemplateFactory.TYPE_SIZE + NewsListData.OTHER_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Single rows return their template string parsed as an int, with 0 (VIEW_TYPE_NO_PIC)
        // passed as the parser's default; for example, template "2" gives
        // VIEW_TYPE_ONE_PIC_BOTTOM. Pair rows always return VIEW_TYPE_INFO_LEFT_RIGHT.
        NewsListData data = mNewsListHelper.getNewsItem(position);
        switch (data.type) {
            case NewsListData.TYPE_NEWS_INFO:
                int type = IflyHelper.parseInt(data.info.getTemplate(), 0);
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "getItemViewType() position = " + position + ", type = " + type);
                }
                return type;
            case NewsListData.TYPE_NEWS_INFO_LEFT_RIGHT:
                return VIEW_TYPE_INFO_LEFT_RIGHT;
        }
        // Android's list does not recycle views of this type.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        NewsListData adapterData = mNewsListHelper.getNewsItem(position);
        Logging.d(TAG, "getView()| adapterData= " + adapterData + " position= " + position);

        // A new view is built only when the list has none to recycle. The list hands back a
        // convertView only from the same view type, which keeps the casts in the else branch
        // matching the row type.
        if (convertView == null) {
            int type = getItemViewType(position);
            AbsNewsTemplate template = null;

            switch (type) {
                case VIEW_TYPE_NO_PIC:
                    template = NewsTemplateFactory.newSimpleNewsTemplate(VIEW_TYPE_NO_PIC);
                    break;
                case VIEW_TYPE_ONE_PIC_RIGHT:
                    template = NewsTemplateFactory.newSimpleNewsTemplate(VIEW_TYPE_ONE_PIC_RIGHT);
                    break;
                case VIEW_TYPE_ONE_PIC_BOTTOM:
                    template = NewsTemplateFactory.newSimpleNewsTemplate(VIEW_TYPE_ONE_PIC_BOTTOM);
                    break;
                case VIEW_TYPE_INFO_LEFT_RIGHT:
                    // Pair rows are filled and given their listener right here; template stays
                    // null, so the template block below is skipped.
                    MultiNewsView newsView = NewsTemplateFactory.newMultiNewsView(mContext);
                    newsView.refreshData(adapterData.leftInfo, adapterData.rightInfo);
                    newsView.updateItemReadState(NewsConstant.READ_STATE_IDLE);
                    newsView.setNewsEventListener(new MyNewsViewEventListener(position));
                    itemView = newsView;
                    break;
                default:
                    // Any other type gets a blank placeholder view with no data or listener.
                    itemView = new View(mContext);
                    break;
            }

            // Template rows build their view, show the single info with its speech, read and
            // speech-state values, and get a listener bound to this position.
            if (template != null) {
                BaseNewsView newsView = template.generateNewsView(mContext);
                newsView.refreshData(adapterData.info);
                newsView.updateItemReadState(
                        adapterData.info.isCanSpeech(),
                        adapterData.info.getNewsReaded(),
                        NewsConstant.READ_STATE_IDLE,
                        adapterData.info.getSpeechState());
                itemView = newsView;
                newsView.setNewsEventListener(new MyNewsViewEventListener(position));
                //hide the divider line
                newsView.setLineDividerVisible(false);
            }
        } else {
            // A recycled view gets only fresh data and read state; the listener attached when it
            // was created is kept.
            itemView = convertView;
            itemView.setVisibility(View.VISIBLE);
            if (adapterData.type == NewsListData.TYPE_NEWS_INFO) {
                BaseNewsView newsView = (BaseNewsView) itemView;
                newsView.refreshData(adapterData.info);
                newsView.updateItemReadState(
                        adapterData.info.isCanSpeech(),
                        adapterData.info.getNewsReaded(),
                        NewsConstant.READ_STATE_IDLE,
                        adapterData.info.getSpeechState());
            }
            if (adapterData.type == NewsListData.TYPE_NEWS_INFO_LEFT_RIGHT) {
                MultiNewsView newsView = (MultiNewsView) itemView;
                newsView.refreshData(adapterData.leftInfo, adapterData.rightInfo);
                newsView.updateItemReadState(NewsConstant.READ_STATE_IDLE);
            }
        }
        return itemView;
    }


    @Override
    public void setActionListener(IPageActionListener listener) {
        mListActionListener = listener;
    }

    @Override
    public void setListAbility(IListViewAbility listAbility) {
        mListViewAbility = listAbility;
    }

    @Override
    public void init(IPageChannelNewsListHelper listHelper) {
        mNewsListHelper = listHelper;
    }

    @Override
    public void refreshItemState() {
        // An empty list has nothing to refresh. mListViewAbility must be set through
        // setListAbility before this runs.
        if (mNewsListHelper.isNewsListEmpty()) {
            return;
        }
        // The same state is passed as the playing state when rows are built in getView.
        final int listPlayingState = NewsConstant.READ_STATE_IDLE;
        final int firstVisiblePosition = mListViewAbility.getFirstVisiblePosition();
        final int lastVisiblePosition = mListViewAbility.getLastVisiblePosition();

        Logging.d(TAG, "refreshItemState() listPlayingState = " + listPlayingState + " firstVisiblePosition= "
                + firstVisiblePosition + " lastVisiblePosition= " + lastVisiblePosition);

        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
            // Child views are indexed from the first visible row: with first 5 and last 8,
            // positions 5 to 8 read children 0 to 3.
            View itemView = mListViewAbility.getItemView(position - firstVisiblePosition);
            // Single rows reapply the speech and read flags of the info they currently show; pair
            // rows only receive the playing state.
            if (itemView instanceof BaseNewsView) {
                BaseNewsView newsView = (BaseNewsView) itemView;
                NewsInfo data = newsView.getShowingNewsInfo();
                if (null != data) {
                    newsView.updateItemReadState(
                            data.isCanSpeech(),
                            data.getNewsReaded(),
                            listPlayingState,
                            data.getSpeechState()
                    );
                }
            } else if (itemView instanceof MultiNewsView) {
                MultiNewsView newsView = (MultiNewsView) itemView;
                newsView.updateItemReadState(listPlayingState);
            } else {
                // Rows that are neither view class, such as placeholders, are only logged.
                Logging.d(TAG, "itemView is not for news " + itemView);
            }
        }
    }

    @Override
    public void reset() {
        // Without a helper, getCount returns 0, so notifyDataSetChanged redraws an empty list;
        // init must be called again to show rows.
        mNewsListHelper = null;
        notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        Logging.d(TAG, "destroy()");
        // After this, content and dislike clicks reach no listener, because both paths check
        // mListActionListener for null.
        popupWindow.dismiss();
        mContext = null;
        mListActionListener = null;
    }

    /**
     * Listener created in getView for each row. It records the row position when created and
     * passes that position to showPop.
     */
    private class MyNewsViewEventListener implements INewsEventListener {
        int position = 0;

        public MyNewsViewEventListener(int pos) {
            position = pos;
        }

        @Override
        public void onRemoveNewsClicked(View v, final NewsInfo newsInfo) {
            // The clicked control's top-left corner on screen anchors the popup.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position, newsInfo);
        }

        @Override
        public void onNewsContentPartClicked(View v, final NewsInfo newsInfo) {
            // Content clicks are forwarded only while an action listener is set.
            if (null != mListActionListener) {
                mListActionListener.onContentClicked(newsInfo);
            }
        }
    }

    /**
     * Builds the popup once, sized from dimension resources, with a fully transparent background,
     * and keeps a reference to its dislike button.
     */
    private void initPopWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item_pop, null);
        int popWidth = mContext.getResources().getDimensionPixelSize(R.dimen.news_dislike_popwindow_width);
        int popHeight = mContext.getResources().getDimensionPixelSize(R.dimen.news_dislike_popwindow_height);
        popupWindow = new PopupWindow(popView, popWidth, popHeight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mBtnDislike = popView.findViewById(R.id.news_txtview_btn_dislike);
    }

    public void showPop(View v, int x, int y, int position, final NewsInfo newsInfo) {
        // Places the popup left of v and centered on it vertically. x minus the popup width puts
        // the popup's right edge at v's left edge. With a popup 100 high, v 40 high and y = 500,
        // the top is 500 - 30 = 470, so both centers sit at 520.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - popupWindow.getWidth(), y - (popupWindow.getHeight() - v.getHeight()) / 2);
        // Focus and outside touch are set after the popup is shown, and update() applies them to
        // the window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The listener is replaced on every show, so a dislike reports the newsInfo of the row
        // that opened the popup.
        mBtnDislike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup closes before the dislike is reported.
                popupWindow.dismiss();
                if (null != mListActionListener) {
                    mListActionListener.onDislikeNewsClicked(newsInfo);
                }
            }
        });
    }

    private View createDividerView() {
        // Builds a centered text row with a background drawable and 10 dp of top and bottom
        // padding, converted to pixels by UIUtil.dip2px.
        int padding = UIUtil.dip2px(mContext, 10.0);
        TextView updateDivider = new TextView(mContext);
        updateDivider.setBackgroundResource(R.drawable.news_divider_bg);
        updateDivider.setGravity(Gravity.CENTER);
        updateDivider.setTextSize(16.0f);
        updateDivider.setTextColor(Color.parseColor("#2a90d7"));
        updateDivider.setText("刚刚看到这里，点击刷新");
        updateDivider.setPadding(0, padding, 0, padding);
        return updateDivider;
    }
    
}
