/*
 * Adds a preference settings row whose tap opens the channel selection page.
 */
package com.iflytek.news.ui.setting;

import android.content.Context;

import com.iflytek.news.business.common.ActivityUtil;
import com.iflytek.newsclient.R;

/**
 * 新闻的偏好设定
 */
public class FavoriteTypeSettingView extends SettingItem {

    public FavoriteTypeSettingView(){
        super("偏好设置", R.drawable.news_personal_type_ic);
    }

    @Override
    public void handleClick(Context context) {
        // Passes no extras, since the page loads its data from the helper singleton.
        ActivityUtil.gotoActivity(context, PersonalizedActivity.class, null);
    }
}
