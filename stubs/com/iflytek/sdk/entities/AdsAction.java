// This project's replacement of the news service SDK: the kinds of ad report.
package com.iflytek.sdk.entities;

/**
 * 广告上报类型：notice 展示，clicknotice 点击
 */
public enum AdsAction {
    notice,
    clicknotice
}
