/*
 * Holds at most one play-session UUID. cachePlayUUID replaces it with a new value from IflyHelper,
 * and getPlayUUID returns that value, or null before any cachePlayUUID call or after
 * clearPlayUUID.
 */
package com.iflytek.news.business.log;

import com.iflytek.common.util.IflyHelper;

/**
 * 生成UUID，一次播放对应一次UUID
 *
 */
class UUIDGenerator {
    private String mPlayUUID;

    public UUIDGenerator() {

    }

    /**
     * 缓存UUID
     */
    public void cachePlayUUID() {
        mPlayUUID = IflyHelper.generateUUID();
    }

    /**
     * 获取UUID
     *
     * @return UUID 返回UUID
     */
    public String getPlayUUID() {
        return mPlayUUID;
    }

    /**
     * 清除UUID
     */
    public void clearPlayUUID() {
        mPlayUUID = null;
    }

}
