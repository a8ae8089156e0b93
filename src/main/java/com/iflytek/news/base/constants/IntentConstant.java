/*
 * Keys and code values for intent extras and interface parameters. Each group of int constants
 * gives the values expected under the key declared just above it.
 */
package com.iflytek.news.base.constants;

/**
 * ====Class Desc====
 * Intent data
 */
public class IntentConstant {

    /**
     *与用户相关的数据
     */
    public static final String EXTRA_USER_INFO = "EXTRA_USER_INFO";//String(user json data)


    /**
     *与新闻列表相关的数据
     */
    public static final String EXTRA_URL                    = "EXTRA_URL";//String

    public static final String EXTRA_NEWS_INFO              = "EXTRA_NEWS_INFO";//String = NewsInfo>

    /**
     * Read as an int; the three ACTION_ constants that follow are its only defined values.
     */
    public static final String EXTRA_ACTION                 = "EXTRA_ACTION";//int = SCROLL_HOT_COMMENT>SCROLL_LATEST_COMMET>STAY_IN_TOP >
    /**
     * Numbering here starts at 0, unlike the completeness flags and notification codes, which
     * start at 1.
     */
    public static final int    ACTION_STAY_TOP              = 0;
    public static final int    ACTION_SCROLL_HOT_COMMENT    = 1;
    public static final int    ACTION_SCROLL_LATEST_COMMENT = 2;

    public static final String EXTRA_NEWS_COMMENT_DETAIL = "EXTRA_NEWS_COMMENT_DETAIL";//String(news json data)

    public static final String EXTRA_IS_DATA_COMPLETE    = "EXTRA_IS_DATA_COMPLETE";//int(1:单页面完整数据;2:评论相关不完整数据)
    public static final int    FLAG_COMLETE              = 1;
    public static final int    FLAG_INCOMLETE            = 2;

    public static final String EXTRA_NEWS_ID             = "EXTRA_NEWS_ID";//String
    public static final String EXTRA_COMMET_ID           = "EXTRA_COMMET_ID";//String

    public static final String EXTRA_WX_LOGIN_CODE       = "EXTRA_WX_LOGIN_CODE";//String


    /**
     * 接口地址相关的数据
     */
    public static final String PARAM_ENTRY = "entry";
    /**
     * These lowercase strings are parameter names, unlike the EXTRA_ keys above, whose values
     * equal their own constant names.
     */
    public static final String PARAM_DOCID = "docId";
    public static final String OPEN_HOME = "openhome";
    public static final String OPEN_DETAIL = "opendetail";
    
    /**
     * Unlike the EXTRA_ keys, this key's value is not its own name, so always refer to it by the
     * constant and not by a guessed string.
     */
    public static final String EXTRA_CHANNELID = "channelId";

    /**
     * 通知栏相关数据
     */
    public static final int ACTION_ADD_NOTIFICATION = 1;
    /**
     * The four notification codes run from 1 to 4 and are distinct, so a receiver can tell them
     * apart in one switch.
     */
    public static final int ACTION_REMOVE_NOTIFICATION = 2;
    public static final int ACTION_USER_CLICK_NOTIFICATION = 3;
    public static final int ACTION_USER_CLEAR_NOTIFICATION = 4;

    public static final String EXTRA_NOTIFICATION_ACTION = "EXTRA_NOTIFICATION_ACTION";
    public static final String EXTRA_NOTIFICATION_ITEM_ID = "EXTRA_NOTIFICATION_ITEM_ID";

    /* 新闻的标识id*/
    public static final String EXTRA_IDENTIFIER= "EXTRA_IDENTIFIER";

    /**
     * action
     */
    public static final String ACTION_SHOW_NEWS_CHANNEL = "ACTION_SHOW_NEWS_CHANNEL";
}
