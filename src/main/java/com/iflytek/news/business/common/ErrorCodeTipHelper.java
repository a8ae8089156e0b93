/*
 * Turns error code strings into Chinese tip messages shown to the user. A static map, filled once
 * when the class loads, links exact codes to tips. Two lookup methods read it, one for news list
 * requests and one for speech synthesis. When the map gives no usable tip, each method parses the
 * code as an integer and tests numeric ranges, and only the news method ends on a generic
 * request-failed tip.
 */
package com.iflytek.news.business.common;

import com.iflytek.common.util.IflyHelper;

import java.util.HashMap;

/**
 * 自定义错误类型工具类
 */
public class ErrorCodeTipHelper {

    /**
     * 默认数据请求失败提示
     */
    private static final String TIP_COMMON_REQUEST_ERROR = "数据请求失败";
    /**
     * 网络异常
     */
    private static final String TIP_NETWORK_EXCEPTION = "网络异常，请检查您的网络设置";
    /**
     * 获取数据失败
     */
    public static final String TIP_GET_NEWS_FAIL = "获取数据失败，请稍后再试";
    /**
     * 网络未连接
     */
    public static final String TIP_NO_NETWORK = "网络未连接";
    /**
     * 该内容播报出错
     */
    private static final String TIP_PLAY_TTS_CONTENT_ERROR = "该内容播报出错";
    /**
     * 播报功能出错，请稍后再试
     */
    private static final String TIP_PLAY_TTS_FUNC_ERROR = "播报功能出错，请稍后再试";
    /**
     * 不支持此类内容播报
     */
    public static final String TIP_PLAY_TTS_NOT_SUPPORT_NEWS = "不支持此类内容播报";
    /**
     * 新闻条数提示
     */
    public static final String TIP_SUCCESS_UPDATE_NEWS = "小飞读报为您推荐%s条新内容";
    /**
     * 无新内容
     */
    public static final String TIP_NO_UPDATE_NEWS = "暂无更新，休息一会儿再来";
    /**
     * 定位失败提示语
     */
    public static final String TIP_LOCATE_ERROR = "定位不到你的城市啊";
    /**
     * 播报模式下无法编辑频道
     */
    public static final String TIP_NOT_ALLOW_CHANNEL_EDIT_TTS = "播报模式下无法编辑频道";
    /**
     * 播报结束
     */
    private static final String TIP_PLAY_TTS_END = "播报结束";

    /**
     * Keyed by the exact code string and filled only in the static block below; an empty value
     * means no specific tip, so the getters go on to their range checks and defaults.
     */
    private static HashMap<String, String> errorTipList = new HashMap<String, String>();

    static {
        /**
         * 网络
         */
        errorTipList.put("400-500", TIP_NETWORK_EXCEPTION);
        errorTipList.put("801701", TIP_NETWORK_EXCEPTION);
        errorTipList.put("801702", TIP_NETWORK_EXCEPTION);
        errorTipList.put("801703", TIP_NETWORK_EXCEPTION);
        errorTipList.put("801705", TIP_NETWORK_EXCEPTION);
        errorTipList.put("801706", TIP_NETWORK_EXCEPTION);

        errorTipList.put(NewsErrorCode.ERROR_REQUEST_PARAM, "");
        errorTipList.put(NewsErrorCode.ERROR_REQUEUST_RUNNING, "");
        errorTipList.put(NewsErrorCode.ERROR_CMD, "");
        errorTipList.put(NewsErrorCode.ERROR_GETNEWS, TIP_GET_NEWS_FAIL);
        errorTipList.put(NewsErrorCode.ERROR_GETADINFO, "");
        errorTipList.put(NewsErrorCode.ERROR_ILLEGAL_RESULT, "");
        errorTipList.put("200005", "");
        errorTipList.put(NewsErrorCode.ERROR_NOPERMISSION, "");
        errorTipList.put(NewsErrorCode.ERROR_UNKNOWN, TIP_NETWORK_EXCEPTION);

        // Range-style keys like this one are literal strings, so the numeric ranges themselves are
        // matched by parsing in getTTSErrorCode.
        errorTipList.put("10100——11099", "");
        errorTipList.put("10117", TIP_PLAY_TTS_NOT_SUPPORT_NEWS);
        errorTipList.put("20001——22005", "");
        errorTipList.put(NewsErrorCode.ERROR_NETWORK, TIP_NO_NETWORK);
        errorTipList.put(NewsErrorCode.ERROR_NODATA, "");
        errorTipList.put(NewsErrorCode.ERROR_NEWSID, TIP_PLAY_TTS_CONTENT_ERROR);
        errorTipList.put(NewsErrorCode.ERROR_NODETAIL, TIP_PLAY_TTS_FUNC_ERROR);
        errorTipList.put(NewsErrorCode.ERROR_NOSPEECH, TIP_PLAY_TTS_NOT_SUPPORT_NEWS);
        errorTipList.put(NewsErrorCode.ERROR_CHANNELID, TIP_PLAY_TTS_FUNC_ERROR);
        errorTipList.put(NewsErrorCode.ERROR_NOCACHEID, TIP_PLAY_TTS_END);
        errorTipList.put(NewsErrorCode.ERROR_REPEATFAIL, TIP_PLAY_TTS_FUNC_ERROR);

        errorTipList.put(NewsErrorCode.ERROR_NOPERMISSION, "");
        errorTipList.put(NewsErrorCode.ERROR_NOCACHE_FILE, "");
        errorTipList.put(NewsErrorCode.ERROR_NO_OPCODE, "");
        errorTipList.put(NewsErrorCode.ERROR_NO_UID, TIP_GET_NEWS_FAIL);
        errorTipList.put(NewsErrorCode.ERROR_BINDIME, "");
    }

    /**
     * 获取新闻错误码对应的提示语
     *
     * @param error_code 错误码
     *
     */
    public static String getNewsListRequestErrorCode(String error_code) {
        // Empty input skips the map and returns the generic request-failed tip.
        if (IflyHelper.isEmpty(error_code)) {
            return TIP_COMMON_REQUEST_ERROR;
        }
        String error_tip = errorTipList.get(error_code);

        // Codes that are missing from the map or map to an empty tip try the 400 to 500 range:
        // "450" parses to 450 and yields the network tip, while text that fails to parse takes the
        // fallback -1 and stays unmatched.
        if (IflyHelper.isEmpty(error_tip)) {
            int code = IflyHelper.parseInt(error_code, -1);
            if (400 <= code && code <= 500) {
                error_tip = TIP_NETWORK_EXCEPTION;
            }
        }
        // Anything still without a tip, such as "100001", which maps to an empty string, ends on
        // the generic tip, so this method returns a non-empty message.
        if (IflyHelper.isEmpty(error_tip)) {
            error_tip = TIP_COMMON_REQUEST_ERROR;
        }

        return error_tip;
    }

    /**
     * 获取语音合成错误码对应的提示语
     *
     * @param error_code 错误码
     *
     */
    public static String getTTSErrorCode(String error_code) {
        // Unlike the news lookup, empty input returns an empty string, not a default tip.
        if (IflyHelper.isEmpty(error_code)) {
            return "";
        }
        String error_tip = errorTipList.get(error_code);

        // A direct hit such as "10117" keeps its not-supported tip; otherwise "10500" or "21000"
        // fall in one of the two ranges and get the content-error tip.
        if (IflyHelper.isEmpty(error_tip)) {
            int code = IflyHelper.parseInt(error_code, -1);
            if (10100 <= code && code <= 11099) {
                error_tip = TIP_PLAY_TTS_CONTENT_ERROR;
            }
            if (20001 <= code && code <= 22005) {
                error_tip = TIP_PLAY_TTS_CONTENT_ERROR;
            }
        }

        // No final default here: an absent code outside both ranges returns null from HashMap.get,
        // and a code mapped to an empty string returns that string.
        return error_tip;
    }
}
