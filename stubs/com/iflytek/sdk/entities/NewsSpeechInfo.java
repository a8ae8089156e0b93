// This project's replacement of the news service SDK: the text to read aloud for one entry.
package com.iflytek.sdk.entities;

/**
 * 新闻播报内容
 */
public class NewsSpeechInfo {
    private String mDocId;
    private String mContent;

    public NewsSpeechInfo(String docId, String content) {
        mDocId = docId;
        mContent = content;
    }

    public String getDocId() {
        return mDocId;
    }

    public String getContent() {
        return mContent;
    }
}
