/*
 * Builds a panel of setting rows from one static list shared by every instance: listen to news,
 * preference settings and about. Each row shows its item's icon and title, and a tap runs the
 * item's handleClick and then flips the panel's shown state. toggleItemView is the only place the
 * shown flag and the container's visibility change, and showItemView, a tap on the container while
 * shown, and handleTouchEvent all go through it. The parent must pass touch events to
 * handleTouchEvent so that a touch outside the container hides the panel.
 */
package com.iflytek.news.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置View
 *
 */
public class SettingView extends LinearLayout {

    /** 设置容器 */
    private LinearLayout mLayoutSettingContainer;
    /** 设置项是否显示的标志 */
    private boolean isSettingItemsShowing = false;

    /**
     * Static, so the same three item objects serve every SettingView, and each view adds its own
     * rows for them.
     */
    private static List<SettingItem> mSettingItems = new ArrayList<SettingItem>();
    static{
        // tts 听新闻
        mSettingItems.add(new TTSPlaySettingView());
        // 偏好设置
        mSettingItems.add(new FavoriteTypeSettingView());
        // 版权信息
        mSettingItems.add(new AboutSettingView());
    }

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news_setting_view_layout, this);
        mLayoutSettingContainer = (LinearLayout)findViewById(R.id.news_setting_item_container);
        // A tap on the container itself, outside any row, hides the panel when it is shown.
        mLayoutSettingContainer.setOnClickListener(mOnClickListener);

        for(int i = 0; i < mSettingItems.size(); i++) {
            // 添加item view分割条
            if(i != 0) {
                // A divider goes before every row except the first, so three items give two
                // dividers, each a 1-pixel line indented 13dp on the left only.
                View dividerView = new View(context);
                dividerView.setBackgroundColor(Color.parseColor("#1FFFFFFF"));
                LayoutParams paramItemDivider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                int marginLeftRight = UIUtil.dip2px(context, 13);
                paramItemDivider.leftMargin = marginLeftRight;
                mLayoutSettingContainer.addView(dividerView, paramItemDivider);
            }

            // 添加item view
            final SettingItem item = mSettingItems.get(i);
            View settingView = createSettingView(context, item);
            LayoutParams paramItemView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLayoutSettingContainer.addView(settingView, paramItemView);

            settingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows can only be tapped while the container is visible, so the toggle after
                    // handleClick hides the panel.
                    item.handleClick(v.getContext());
                    // 显示或隐藏相应的控件
                    toggleItemView();
                }
            });
        }
    }

    private View createSettingView(Context context, SettingItem item) {
        // Inflated without a parent, so the LayoutParams passed to addView in initView size the
        // row.
        View view = LayoutInflater.from(context).inflate(R.layout.news_setting_item_layout, null);
        ImageView iconView = (ImageView)view.findViewById(R.id.news_setting_item_image);
        TextView titleView = (TextView)view.findViewById(R.id.news_setting_item_title);

        iconView.setImageResource(item.getResId());
        titleView.setText(item.getTitle());
        return view;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.news_setting_item_container:
                if(isSettingItemsShowing) {
                    // 显示item，点击设置选项之内的区域
                    toggleItemView();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 显示或隐藏设置项
     */
    private void toggleItemView() {
        // The flag starts false, so the first toggle shows the container whatever visibility the
        // layout gave it.
        isSettingItemsShowing = !isSettingItemsShowing;
        mLayoutSettingContainer.setVisibility(isSettingItemsShowing ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理触摸事件，这里需要在父窗口中调用，主要用于判断相应的点击是否在相应的区域
     * @param event
     * @return 如果点击在该区域外且设置项正在显示，隐藏设置项并返回true，否则返回false
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if(null == event)
            return false;

        // Touches inside the container are left to the rows. Returning true tells the caller the
        // touch was used to close the panel.
        if(!UIUtil.isInMyView(event, mLayoutSettingContainer) && isSettingItemsShowing) {
            toggleItemView();
            return true;
        }
        return false;
    }

    /**
     * 显示选择项
     */
    public void showItemView() {
        // Flips the state, so the panel is shown only if it is currently hidden, and a second call
        // hides it.
        toggleItemView();
    }
}
