package com.iflytek.news.business.common;

/**
 * 事件基类
 * <pre>
 * 每个事件都带有错误码和提示语，错误码为 NewsErrorCode.SUCCESS 时表示成功
 * </pre>
 */
public class EventBase {

    /** 错误码 */
    private String mCode;
    /** 提示语 */
    private String mTip;

    /**
     * 构造
     * @param code 错误码
     * @param tip 提示语
     */
    public EventBase(String code, String tip) {
        mCode = code;
        mTip = tip;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        return NewsErrorCode.SUCCESS.equals(mCode);
    }

    @Override
    public String toString() {
        return "EventBase{mCode=" + mCode + ", mTip=" + mTip + "}";
    }
}
