/*
 * Groups fixed values shared across the news client: default channel and page size, action codes,
 * ad and layout template ids, reading states, channel ownership, user types and setting keys.
 */
package com.iflytek.news.business.common;

import android.graphics.Color;

public final class NewsConstant {

    public static final String DEFAULT_CHANNELID = "100001";

    public static final int DEFAULT_NEWSCOUNT = 10;

    /**
     * Action codes are strings, so matching them needs equals rather than ==.
     */
    public final static String NOACTION = "0";

    public final static String ACTION_BROWSER = "1";

    public final static String ACTION_DOWNLOADAPP = "2";

    public final static String ACTION_LOCALOPEN = "3";

    public static final int SPLASH_ADS = 1;

    public static final int BANNER_ADS = 2;

    public static final int NEWS_PULLDOWN = 1;

    public static final int NEWS_PULLUP = 2;

    public static final int NEWS_TEMPLATE_NO_PIC = 0;

    public static final int NEWS_TEMPLATE_ONE_PIC_RIGHT = 1;

    public static final int NEWS_TEMPLATE_ONE_PIC_BOTTOM = 2;

    public static final int NEWS_TEMPLATE_LAYOUT_LEFT = 4;

    public static final int NEWS_TEMPLATE_LAYOUT_RIGHT = 5;

    /**
     * Parsed once when the class loads into a packed ARGB int; a six-digit hex string gets full
     * opacity.
     */
    public static final int HOME_TITLE_COLOR = Color.parseColor("#f7544c");

    /**
     * The three reading states are numbered 1 to 3 and are separate from the read and unread marks
     * below.
     */
    public static final int READ_STATE_PLAYING = 1; //正在播报

    public static final int READ_STATE_PAUSE = 2;//播报暂停

    public static final int READ_STATE_IDLE = 3;//空闲状态

    public final static int NEWS_READED = 1;
    public final static int NEWS_UNREAD = 2;

    public final static String CHANNEL_OWNER = "1";//本人创建可编辑频道

    public final static String CHANNEL_ALL = "2";//公共频道可删除

    public final static String USER_TYPE_NORMAL = "0"; //普通用户

    public final static String USER_TYPE_ROBOT = "1"; //水军

    public final static String ADS_TEMPLATE_SPLASH = "1";

    public final static String ADS_TEMPLATE_DETAIL_PIC_ONLY = "2";

    public final static String ADS_TEMPLATE_DETAIL_PIC_TEXT = "3";

    public static final String WORKSPACE = "IflyNews";

    public static final String IMG_CONTENT_LABEL_GIF = "1";

    public static final String IMG_CONTENT_LABEL_NORMAL = "0";

    public static final String SETTING_NEWS_PUSH = "SETTING_NEWS_PUSH";

    public static final String SCHEMA_DEFAULT = "dubao";

    /**
     * Update scene flags are strings: "1" for the synthesize scene and "0" for a normal update.
     */
    public static final String UPDATE_NEWSLIST_SCENE_SYNTHESIZE = "1";

    public static final String UPDATE_NEWSLIST_SCENE_NORMAL = "0";
}
