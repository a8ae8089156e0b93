/*
 * Reports user actions on articles and on playback to the news SDK under the cached user id,
 * through a singleton. Each public method maps to one UploadAction and goes through
 * recordUserBehavior, which drops the event when the uid cache is empty. Enter and quit require
 * both a uuid and a news id. Dislike, share and click send no session id. Play begin creates a
 * fresh play UUID held in UUIDGenerator, and play end reuses that UUID and then clears it, so an
 * end event is sent only after a begin.
 */
package com.iflytek.news.business.log;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.UidCacheUtil;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.sdk.NewsSdkLib;
import com.iflytek.sdk.entities.UploadAction;

/**
 * 资讯日志收集器，主要负责收集用户对资讯文章进入、离开、点击、分享、不喜欢及播放等操作行为的日志<br/>
 */
public final class NewsLogController {

    private static final String TAG = "NewsLogController";

    /** 上下文 */
    private Context mContext;

    /** UUID生成器 */
    private UUIDGenerator mGenerator;

    private static volatile NewsLogController mInstance = null;

    public static NewsLogController getInstance() {
        if (null == mInstance) {
            synchronized (NewsLogController.class) {
                if (null == mInstance) {
                    mInstance = new NewsLogController();
                }
            }
        }
        return mInstance;
    }

    /**
     * The single generator instance holds the current play session's UUID across recordPlayBegin
     * and recordPlayEnd calls.
     */
    private NewsLogController() {
        mContext = ContextHolder.getApplicationContext();
        mGenerator = new UUIDGenerator();
    }

    /**
     * 记录进入文章的日志
     *
     * @param uuid   缓存的uuid
     * @param newsId 新闻ID
     */
    public void recordEnterArticle(String uuid, String newsId) {
        // 空指针容错处理
        if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(uuid)) {
            Logging.d(TAG, "recordEnterArticle newsId is empty");
            return;
        }
        recordUserBehavior(uuid, newsId, UploadAction.enter);
    }

    /**
     * 记录离开文章的日志
     *
     * @param uuid   uuid
     * @param newsId 新闻ID
     */
    public void recordQuitArticle(String uuid, String newsId) {
        if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(uuid)) {
            // 空指针容错处理
            Logging.d(TAG, "recordQuitArticle newsId is empty");
            return;
        }
        recordUserBehavior(uuid, newsId, UploadAction.exit);
    }

    /**
     * 记录不喜欢该新闻的日志
     *
     * @param newsId 新闻ID
     */
    public void recordDislikeArticle(String newsId) {
        // Unlike enter and quit, newsId is passed on without an emptiness check, and the session
        // id is null.
        recordUserBehavior(null, newsId, UploadAction.dislike);
    }

    /**
     * 记录分享行为日志
     *
     * @param newsId 新闻ID
     */
    public void recordShareAction(String newsId) {
        recordUserBehavior(null, newsId, UploadAction.share);
    }

    /**
     * 记录点击新闻的日志
     *
     * @param newsId 新闻ID
     */
    public void recordClickArticle(String newsId) {
        recordUserBehavior(null, newsId, UploadAction.click);
    }

    /**
     * 记录开始播放新闻的日志，同时生成本次播放的UUID
     */
    public void recordPlayBegin() {
        // Each begin replaces any UUID still held, so two begins in a row leave the first session
        // without an end event.
        mGenerator.cachePlayUUID();
        recordUserBehavior(mGenerator.getPlayUUID(), null, UploadAction.playstart);
    }

    /**
     * 记录停止播放新闻的日志，并清除本次播放的UUID
     */
    public void recordPlayEnd() {
        // An end with no prior begin, or a second end, finds the UUID null and is ignored.
        if (TextUtils.isEmpty(mGenerator.getPlayUUID())) {
            // 容错处理
            Logging.i(TAG, "recordPlayEnd uuid is empty");
            return;
        }
        recordUserBehavior(mGenerator.getPlayUUID(), null, UploadAction.playend);
        // The UUID is cleared even when recordUserBehavior dropped the upload for lack of a uid,
        // so that session's end is not retried.
        mGenerator.clearPlayUUID();
    }

    /**
     * 记录用户读资讯的日志，基础方法。记录用户读资讯的日志
     *
     * @param userAction 操作类型
     * @param sId        唯一标识
     * @param itemId     文章ID标识
     */
    private void recordUserBehavior(String sId, String itemId, UploadAction userAction) {
        // 空指针异常处理
        if (null == userAction) {
            Logging.i(TAG, "recordUserBehavior opCode or userAction is empty");
            return;
        }
        // The uid is read from the cache on every call, so events start flowing as soon as
        // NewsListController saves a uid.
        String uid = UidCacheUtil.getInstance(mContext.getApplicationContext()).getUidCache();
        // 容错处理
        if (TextUtils.isEmpty(uid)) {
            Logging.i(TAG, "recordUserBehavior but uid is empty");
            return;
        }
        NewsSdkLib.getSdk().uploadUserAction(uid, sId, itemId, userAction);
    }

}
