package com.iflytek.news.business.newslist;

import com.iflytek.sdk.entities.NewsInfo;

import java.util.List;

/**
 * 资讯文章处理控制器
 */
public interface INewsListController {


    /**
     * 初始化
     */
    public void initCache();

    /**
     * 请求资讯文章列表数据
     * @param slideMode 滑动模式
     */
    public void requestNewsInfo(int slideMode);

    /**
     * 获取存储缓存的文章列表
     *
     * @return 文章列表
     */
    public List<NewsInfo> getCacheNewsList();

    /**
     * 获取当前缓存的首个文章数据
     *
     * @return 文章信息vo
     */
    public NewsInfo getFirstNewsInfo();

    /**
     * 获取当前缓存的最后一个文章数据
     *
     * @return 文章信息vo
     */
    public NewsInfo getLastNewsInfo();

    /**
     * 获取缓存文章列表的大小
     *
     * @return 缓存文章的数量
     */
    public int getNewsInfoListSize();


    /**
     * 释放缓存
     */
    public void releaseCache();

    /**
     * 查询指定位置缓存数据
     *
     * @param position 指定的位置
     */
    public NewsInfo queryNewsInfo(int position);
}
