// This project's replacement of the news service SDK: the kinds of user action report.
package com.iflytek.sdk.entities;

/**
 * 用户行为上报类型
 */
public enum UploadAction {
    enter,
    exit,
    click,
    dislike,
    share,
    playstart,
    playend
}
