// This project's replacement of the news service SDK: the answer to a user id request.
package com.iflytek.sdk;

/**
 * 用户标识回调
 */
public interface OnGetUserIdListener {
    void onGetUserId(int errorCode, String uid);
}
