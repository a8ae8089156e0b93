// This project's replacement of the news service SDK: the answer to a news list request.
package com.iflytek.sdk;

import java.util.List;

/**
 * 新闻列表回调：成功时 error 为 0，列表元素为 NewsInfo；失败时列表为 null
 */
public interface OnGetFlowsListener {
    void onGetFlows(List newsInfoList, int error);
}
