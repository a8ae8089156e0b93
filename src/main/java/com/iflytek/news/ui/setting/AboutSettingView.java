package com.iflytek.news.ui.setting;

import android.app.Activity;
import android.content.Context;

import com.iflytek.news.ContextHolder;
import com.iflytek.news.ui.dialog.CopyRightDialog;
import com.iflytek.newsclient.R;

public class AboutSettingView extends SettingItem {

    public AboutSettingView(){
        super("关于", R.drawable.news_ic_about);
    }

    @Override
    public void handleClick(Context context) {
        Activity activity = ContextHolder.getActivity();
        // With no current activity nothing is shown, because the dialog is built on one.
        if(null == activity)
            return;
        CopyRightDialog dialog = new CopyRightDialog(activity);
        dialog.setNegativeButton("关闭", null);
        dialog.show();
    }
}
