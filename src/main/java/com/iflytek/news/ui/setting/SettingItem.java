/*
 * Base for one setting entry holding a title and an icon resource id; each subclass defines what a
 * click does through handleClick, which receives a context.
 */
package com.iflytek.news.ui.setting;

import android.content.Context;

/**
 * 设置项基类：标题、图标和点击处理
 */
public abstract class SettingItem {

    /** 标题 */
    private String mTitle;
    /** 图标资源id */
    private int mResId;

    public SettingItem(String title, int resId) {
        mTitle = title;
        mResId = resId;
    }

    /**
     * 处理设置项点击
     */
    public abstract void handleClick(Context context);

    public String getTitle() {
        return mTitle;
    }

    public int getResId() {
        return mResId;
    }
}
