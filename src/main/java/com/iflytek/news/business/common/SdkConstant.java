/*
 * Holds the base service URL, an aid and a version string as fixed constants.
 */
package com.iflytek.news.business.common;

public class SdkConstant {
    //线上地址
    public static final String SDK_URL = "http://news.example/newsopenapi/";
    //地址Aid
    public static final String URL_AID = "1001";
    //地址版本号
    public static final String URL_VERSION = "1.0.1008";
}
