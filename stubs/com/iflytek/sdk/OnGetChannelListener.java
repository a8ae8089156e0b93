// This project's replacement of the news service SDK: the answer to a channel upload.
package com.iflytek.sdk;

/**
 * 频道上传结果回调，errCode 为 0 表示成功
 */
public interface OnGetChannelListener {
    void onGetChannel(int errCode);
}
