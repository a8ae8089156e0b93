/*
 * Measures and clears the Glide image disk cache, and formats byte counts for display.
 * getRomCacheSize walks the external cache directory on the shared ThreadPoolManager executor and
 * reports the total as an EventCacheList posted on the SETTING event bus, so callers must
 * subscribe there instead of reading a return value. clearCache hands Glide's disk-cache clearing
 * to the same executor. The one shared instance comes from getInstance, which builds it lazily.
 */
package com.iflytek.news.base.glidewrapper;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.iflytek.common.util.ThreadPoolManager;
import com.iflytek.common.util.file.FileUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsErrorCode;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;
import com.iflytek.news.business.newslist.cache.EventCacheList;

import java.io.File;
import java.text.DecimalFormat;

public final class GlideCacheUtil {
    private static final String TAG = "CacheUtil";
    
    /*缓存默认大小0*/
    private static final long DEFAULT_CACHE_SIZE = 0;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object
     * that another thread published.
     */
    private static volatile GlideCacheUtil mInstance = null;
    
    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock keeps two racing first callers from creating two instances.
     */
    public static GlideCacheUtil getInstance(){
        if ( null == mInstance){
            synchronized (GlideCacheUtil.class) {
                if (null == mInstance) {
                    mInstance =  new GlideCacheUtil();
                }
            }
        }
        
        return mInstance;
    }
           

    /**
     * 默认构造函数
     */
    private GlideCacheUtil() {

    }

    /**
     * 功能描述:获取外存缓存目录大小，结果通过事件总线发送
     * 
     * @param context
     */
    public void getRomCacheSize(final Context context) {
        // A null context cannot locate the cache, so the request is answered at once, on the
        // calling thread, with an error event and size DEFAULT_CACHE_SIZE, and subscribers still
        // get an event as in the asynchronous cases.
        if(null == context)
        {
            Logging.i(TAG, "getCacheSize context is empty");
            EventCacheList eventCache = new EventCacheList(NewsErrorCode.ERROR_REQUEST_PARAM, "context is empty");
            eventCache.setCacheSize(DEFAULT_CACHE_SIZE);
            EventBusManager.getEventBus(EventModuleType.SETTING).post(eventCache);
            
            return;
        }
        
        // Walking the directory is file I/O, so it runs on a pool thread, and the result event is
        // posted from that thread, not the caller's.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            
            @Override
            public void run() {
                try {
                    String externalStorageState = Environment.getExternalStorageState();
                    // Storage must be mounted and the app must hold the storage permission; if
                    // either fails, ERROR_NOPERMISSION is posted with size 0.
                    if (Environment.MEDIA_MOUNTED.equals(externalStorageState) 
                    && FileUtils.hasExternalStoragePermission(context) ) 
                    {
                        // 得到外存的缓存目录
                        File file = FileUtils.getExternalCacheDir(context);
                        // A null cache directory is reported as ERROR_NOCACHE_FILE, not as a
                        // successful size of zero.
                        if(null != file)
                        {
                            long size = getFileSize(file);
                            Logging.d(TAG, "get Rom cache size = " + size + " transfer result = " + transferCacheFormat(size));
                            
                            EventCacheList eventCache = new EventCacheList(NewsErrorCode.SUCCESS, "success");//成功
                            eventCache.setCacheSize(size);
                            EventBusManager.getEventBus(EventModuleType.SETTING).post(eventCache);
                        }
                        else 
                        {
                            EventCacheList eventCache = new EventCacheList(NewsErrorCode.ERROR_NOCACHE_FILE, "no cache file");
                            eventCache.setCacheSize(DEFAULT_CACHE_SIZE);
                            EventBusManager.getEventBus(EventModuleType.SETTING).post(eventCache);
                        }
                    }
                    else 
                    {
                        EventCacheList eventCache = new EventCacheList(NewsErrorCode.ERROR_NOPERMISSION, "no write storage permission");
                        eventCache.setCacheSize(DEFAULT_CACHE_SIZE);
                        EventBusManager.getEventBus(EventModuleType.SETTING).post(eventCache);
                    }
                    
                    
                }catch (Exception e) {
                    // Any exception during the walk is only logged and no event is posted, so a
                    // subscriber waiting for a result receives none in that case.
                    Logging.e(TAG, "", e);
                } 
            }
        });
    }

    /**
     * 功能描述:清除Glide图片缓存
     * 
     * @param context
     */
    public void clearCache(final Context context) {
        if(null == context)
        {
            Logging.i(TAG, "clearCache context is empty");
            return;
        }
        
        // clearDiskCache is run on a pool thread because Glide requires disk-cache clearing off
        // the main thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });
        
    }

    /**
     * 
     * 功能描述:格式化单位
     * 
     * @param size
     * @return
     */
    public String transferCacheFormat(long size) {
        // Picks the largest unit the size reaches, stepping by 1024, and prints at most two
        // decimals with trailing zeros dropped: 500 gives 500B, 1536 gives 1.5KB, 1048576 gives
        // 1MB, and anything from 1073741824 up uses the suffix G.
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format(size / 1048576.0) + "MB";
        } else {
            fileSizeString = df.format(size / 1073741824.0) + "G";
        }
        return fileSizeString;
    }

    /**
     * Always uses MB, whatever the magnitude: 524288 bytes gives 0.5MB, while 1000 bytes rounds to
     * 0MB at two decimals.
     */
    public String transferCacheFormatToM(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        fileSizeString = df.format(size / 1048576.0) + "MB";
        return fileSizeString;
    }

    // 递归获取目录下所有文件的大小
    private long getFileSize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
}
