package com.iflytek.news.base.constants;

/**
 * ====Class Desc====
 * 此类用于存放Url相关的信息
 */
public class UrlConstant {
    /**
     * MSC url
     */
    public static final String MSC_URL = "http://msc.example:1028/index.htm";
}
