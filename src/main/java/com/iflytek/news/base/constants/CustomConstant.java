/*
 * Build-time identifiers passed to the speech synthesizer's init during SDK setup.
 */
package com.iflytek.news.base.constants;

/**
 * 此类用于存放定制化相关常量。
 */

/**
 * 此类用于区分定制化信息，定制必须改动项
 */
public final class CustomConstant {
    public static final String MSCAID= "100IME";
    public static final String DOWNLOADFROM_ID = "57010000";
}
