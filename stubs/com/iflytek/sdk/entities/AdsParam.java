// This project's replacement of the news service SDK: the ad report parameters an ad entry carries.
package com.iflytek.sdk.entities;

import java.io.Serializable;

/**
 * 广告上报参数，随广告新闻传递，上报时原样交回
 */
public class AdsParam implements Serializable {
    private static final long serialVersionUID = 1L;
}
