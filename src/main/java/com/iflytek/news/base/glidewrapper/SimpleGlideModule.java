/*
 * Supplies global Glide settings through the GlideModule callbacks: applyOptions runs while Glide
 * builds its singleton and points the disk cache at an app cache directory with an 80 MB cap.
 * Memory cache and bitmap pool sizes from MemorySizeCalculator are only logged, so Glide's
 * defaults for them stay in effect.
 */
package com.iflytek.news.base.glidewrapper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.iflytek.common.util.file.FileUtils;
import com.iflytek.common.util.log.Logging;

/**
 * 该类实现{@link GlideModule} 接口实现全局设置图片加载框架
 */
public class SimpleGlideModule implements GlideModule
{
    
    private static final String TAG = "SimpleGlideModule";

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapoolSize = calculator.getBitmapPoolSize();
        // 80 * 1024 * 1024 = 83886080 bytes; the LRU disk cache evicts least-recently-used entries
        // once its total exceeds this.
        int diskCacheSize = 80 * 1024 * 1024;// 80MB
        Logging.d(TAG, "defaultMemoryCacheSize= " + defaultMemoryCacheSize + " defaultBitmapoolSize= "
                + defaultBitmapoolSize);

        String diskCachePath = FileUtils.getCacheDirectory(context, true).getAbsolutePath();

        // 设置硬盘缓存文件路径,文件路径由硬盘缓存工厂构造
        DiskLruCacheFactory diskLruCacheFactory = new DiskLruCacheFactory(diskCachePath, diskCacheSize);
        builder.setDiskCache(diskLruCacheFactory);
        Logging.d(TAG, "set disk cache path to: " + diskCachePath);
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {

    }
}
