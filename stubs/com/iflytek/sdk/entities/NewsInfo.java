// This project's replacement of the news service SDK: one feed entry (news or ad).
package com.iflytek.sdk.entities;

import java.io.Serializable;

/**
 * 新闻信息；页面间经 Bundle 传递，所以可序列化
 */
public class NewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mNewsId;
    private String mNewsTitle;
    private String mSourceName;
    /** 模板号的文本，如 "0"、"4" */
    private String mTemplate;
    private NewsType mInfoType;
    private String mAction;
    private String mActionUrl;
    private String mShareUrl;
    private boolean mCanSpeech;
    private NewsImageData[] mImageData;
    /** 仅广告有 */
    private AdsParam mAdsParam;

    // 客户端状态
    private int mOrderId;
    private boolean mAdsClicked;
    private boolean mAdsNoticed;
    private int mSpeechState;
    private int mNewsReaded;

    public NewsInfo(String newsId, String newsTitle, String sourceName, String template,
            NewsType infoType, String action, String actionUrl, String shareUrl,
            boolean canSpeech, NewsImageData[] imageData) {
        mNewsId = newsId;
        mNewsTitle = newsTitle;
        mSourceName = sourceName;
        mTemplate = template;
        mInfoType = infoType;
        mAction = action;
        mActionUrl = actionUrl;
        mShareUrl = shareUrl;
        mCanSpeech = canSpeech;
        mImageData = imageData;
        if (NewsType.ad == infoType) {
            mAdsParam = new AdsParam();
        }
    }

    public String getNewsId() {
        return mNewsId;
    }

    public String getNewsTitle() {
        return mNewsTitle;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public boolean isMatchTemplate(int template) {
        return String.valueOf(template).equals(mTemplate);
    }

    public NewsType getInfoType() {
        return mInfoType;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public NewsImageData[] getImageData() {
        return mImageData;
    }

    public AdsParam getAdsParam() {
        return mAdsParam;
    }

    public boolean isCanSpeech() {
        return mCanSpeech;
    }

    public int getOrderId() {
        return mOrderId;
    }

    public void setOrderId(int orderId) {
        mOrderId = orderId;
    }

    public boolean isAdsClicked() {
        return mAdsClicked;
    }

    public void setAdsClicked(boolean adsClicked) {
        mAdsClicked = adsClicked;
    }

    public boolean isAdsNoticed() {
        return mAdsNoticed;
    }

    public void setAdNoticed(boolean adsNoticed) {
        mAdsNoticed = adsNoticed;
    }

    public int getSpeechState() {
        return mSpeechState;
    }

    public void setSpeechState(int speechState) {
        mSpeechState = speechState;
    }

    public int getNewsReaded() {
        return mNewsReaded;
    }

    public void setNewsReaded(int newsReaded) {
        mNewsReaded = newsReaded;
    }
}
