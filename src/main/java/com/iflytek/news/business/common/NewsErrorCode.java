/*
 * Defines the six-digit string codes for success and each failure type; ErrorCodeTipHelper keys
 * its tip map on most of them.
 */
package com.iflytek.news.business.common;

public final class NewsErrorCode {
    /**
     * Codes are strings, so the leading zeros here survive; parsing this code as an int would give
     * 0.
     */
    public static final String SUCCESS = "000000";

    public static final String ERROR_REQUEST_PARAM = "100001";

    public static final String ERROR_REQUEUST_RUNNING = "100002";

    public static final String ERROR_CMD = "200001";

    public static final String ERROR_GETNEWS = "200002";

    public static final String ERROR_GETADINFO = "200003";

    public static final String ERROR_ILLEGAL_RESULT = "200004";

    public static final String ERROR_UNKNOWN = "999999";

    public static final String ERROR_NETWORK = "800001";

    public static final String ERROR_NODATA = "800002";

    public static final String ERROR_TIMEINTERVAL = "800003";

    public static final String ERROR_NEWSID = "900001";

    public static final String ERROR_NODETAIL = "900002";

    public static final String ERROR_NOSPEECH = "900003";

    public static final String ERROR_CHANNELID = "900004";

    public static final String ERROR_NOCACHEID = "900005";

    public static final String ERROR_REPEATFAIL = "900006";

    /**
     * ERROR_TIMEINTERVAL and the two ad codes have no tip map entry; in
     * getNewsListRequestErrorCode "400001" parses to 400001, misses the 400 to 500 range and gets
     * the generic tip.
     */
    public static final String ERROR_ADSPARAM = "400001";

    public static final String ERROR_ADSNOACTION = "400002";

    public static final String ERROR_NOPERMISSION = "300001";

    public static final String ERROR_NOCACHE_FILE = "300002";

    public static final String ERROR_NO_OPCODE = "300003";

    public static final String ERROR_NO_UID = "300004";

    public static final String ERROR_BINDIME = "300005";
}
