/*
 * Decides whether a news item can be displayed. It needs a non-null info type, a non-empty
 * template string, and a template that parses to one of five supported NewsConstant layout values.
 */
package com.iflytek.news.business.newslist;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsType;

public class NewsInfoUtil {

    private static final String TAG = "NewsInfoUtil";


    /**
     * 判断NewsInfo对象是否合法，
     *
     * @param newsInfo 新闻信息
     * @return true代表合法，false为不合法
     */
    public static boolean isLegal(NewsInfo newsInfo) {
        if(null == newsInfo){
            return false;
        }
        NewsType newsType = newsInfo.getInfoType();
        String templateType = newsInfo.getTemplate();
        // A missing type or an empty template rejects the item before any parsing.
        if(null == newsType || IflyHelper.isEmpty(templateType)){
            return false;
        }
        // A template string that does not parse as an integer becomes -1 before the switch.
        int templateTypeInt = IflyHelper.parseInt(templateType,-1);
        // 仅支持的模板类型
        switch (templateTypeInt){
            case NewsConstant.NEWS_TEMPLATE_NO_PIC:
            case NewsConstant.NEWS_TEMPLATE_ONE_PIC_RIGHT:
            case NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM:
            case NewsConstant.NEWS_TEMPLATE_LAYOUT_LEFT:
            case NewsConstant.NEWS_TEMPLATE_LAYOUT_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
