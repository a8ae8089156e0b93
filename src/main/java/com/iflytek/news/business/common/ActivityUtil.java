package com.iflytek.news.business.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.news.base.constants.IntentConstant;
import com.iflytek.news.ui.browser.BrowserActivity;

/**
 * 页面跳转工具类
 * <pre>
 * 调用方多传入应用上下文，所以每次启动都加上 FLAG_ACTIVITY_NEW_TASK
 * </pre>
 */
public class ActivityUtil {

    /**
     * 打开指定页面
     * @param context 上下文
     * @param cls 页面类
     * @param bundle 附加数据，可为null
     */
    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(context, intent);
    }

    /**
     * 用内部浏览器打开网页
     * @param context 上下文
     * @param url 网页地址
     */
    public static void gotoBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(IntentConstant.EXTRA_URL, url);
        startActivity(context, intent);
    }

    /**
     * 交给外部应用下载
     * @param context 上下文
     * @param url 下载地址
     */
    public static void startDownloadOutside(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(context, intent);
    }

    /**
     * 调用系统分享
     * @param context 上下文
     * @param subject 主题
     * @param text 分享文字
     * @param imagePath 图片路径，暂未使用，只分享文字
     */
    public static void shareBySystem(Context context, String subject, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(context, Intent.createChooser(intent, "分享到"));
    }

    private static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
