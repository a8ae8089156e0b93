// This project's replacement of the news service SDK: one picture of a feed entry.
package com.iflytek.sdk.entities;

import java.io.Serializable;

/**
 * 新闻图片：地址、宽高及角标（"1" 显示角标）
 */
public class NewsImageData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mImageUrl;
    private int mWidth;
    private int mHeight;
    private String mLabel;

    public NewsImageData(String imageUrl, int width, int height, String label) {
        mImageUrl = imageUrl;
        mWidth = width;
        mHeight = height;
        mLabel = label;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getLabel() {
        return mLabel;
    }
}
