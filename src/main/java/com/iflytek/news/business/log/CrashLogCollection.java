/*
 * Works only when debug logging is on. In that case init installs a process-wide default
 * uncaught-exception handler that logs the throwable, appends a crash record to a fixed file on
 * external storage, then kills the process. init must run before any crash, because it fills the
 * static version, channel and Environment fields that saveExpectionInfo reads. Each record has
 * lines for time, version, OS id with the channel, and user agent, then the stack trace between
 * start and end marker lines.
 */
package com.iflytek.news.business.log;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.util.DateTimeUtil;
import com.iflytek.common.util.file.SdCardUtils;
import com.iflytek.common.util.log.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 应用异常日志处理
 * 仅适用于Debug模式下，日志写入Sdcard目录
 */
public final class CrashLogCollection {

    private static final String TAG = "CrashLogCollection";
    /**TAG：【time】*/
    private static final String TAG_TIME = "time:";
    /**TAG：【verion】*/
    private static final String TAG_VERSION = "version:";
    /**TAG：【osInfo】*/
    private static final String TAG_OSINFO= "osInfo:";
    /**TAG：【useragent】*/
    private static final String TAG_USERAGENT = "useragent:";
    /**TAG：【异常信息开始标签】*/
    private static final String TAG_EXP_START = "------exp_start------";
    /**TAG：【异常信息结束标签】*/
    private static final String TAG_EXP_END = "------exp_end------";

    /** Log保存日志文件路径 */
    private static final String CRASH_LOG_FILE_PATH = SdCardUtils.getExternalStorageDirectory()
            + File.separator + "NewsSdkUncaughtException.log";
    /** 版本信息 */
    private static String mVersion = null;
    /** 渠道ID */
    private static String mChannelId = null;
    /** 设备信息 */
    private static Environment mEnvironment;

    /**
     * Must be called once at startup. With debug logging off it returns at once and leaves the
     * platform's default handler unchanged.
     */
    public static void init(Context context) {
        // 避免非Debug模式下的逻辑误触发
        if (!Logging.isDebugLogging()) {
            // Returning here leaves mEnvironment null, which is why the later write path also
            // checks debug logging first.
            return;
        }

        // 获取基本信息
        mEnvironment = Environment.getInstance();
        mVersion = mEnvironment.getAppConfig().getVersion();

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "init CrashLogCollection, version is : " + mVersion);
        }

        // 获取渠道ID信息，带空指针异常处理
        Resources res = context.getResources();

        // Both branches assign the same constant, so the channel written to the log does not
        // depend on whether resources are available.
        if (res != null) {
            mChannelId = "57010000";
        } else {
            mChannelId = "57010000";
        }

        // 设置默认的未捕获异常处理
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

            /**
             * 需要在此处输出崩溃日志
             */
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handleUncaughtException(thread, ex);
            }
        };

        // Replaces the default handler for every thread that has no handler of its own. Any
        // previous default handler is neither kept nor called.
        Thread.setDefaultUncaughtExceptionHandler(handler);

    }

    /**
     * 处理UncaughtException信息
     *
     * @param thread     线程
     * @param ex 异常信息
     */
    private static void handleUncaughtException(Thread thread, Throwable ex) {
        // 记录异常日志
        Logging.e("AndroidRuntime", "This is uncaughtedException", ex);

        if (Logging.isDebugLogging()) {
            saveExpectionInfo(ex);
        }

        // Ends the process after the record is written, so code that comes after an uncaught
        // exception never runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 将异常信息保存值指定文件中，以固定格式输出到Sd卡目录
     *
     * @param e 异常信息
     *
     */
    private synchronized static void saveExpectionInfo(Throwable e) {
        // The method is synchronized on the class, so records from concurrent callers are written
        // one after another rather than interleaved.
        if (!Logging.isDebugLogging()) {
            return;
        }

        File f = new File(CRASH_LOG_FILE_PATH);
        FileOutputStream fs = null;

        try {
            // Opens in append mode, so each crash adds a record to the end of the file instead of
            // overwriting earlier ones.
            fs = new FileOutputStream(f, true);
            // 写入基本信息
            String temp = null;
            temp = TAG_TIME + getDate();
            fs.write(temp.getBytes());
            fs.write('\n');
            temp = TAG_VERSION + mVersion;
            fs.write(temp.getBytes());
            fs.write('\n');
            // OS id and channel share one line, joined by "|", for example osInfo:<osid>|57010000.
            temp = TAG_OSINFO + mEnvironment.getAppConfig().getOSID() + "|" + mChannelId;
            fs.write(temp.getBytes());
            fs.write('\n');
            temp = TAG_USERAGENT + mEnvironment.getAppConfig().getUserAgent();
            fs.write(temp.getBytes());
            fs.write('\n');
            temp = TAG_EXP_START;
            fs.write(temp.getBytes());
            fs.write('\n');

            // 写入异常信息
            PrintStream ps = new PrintStream(fs); // 参数是一个OutputStream
            // The stack trace goes through a PrintStream wrapped around the same FileOutputStream.
            // The end marker that follows is therefore written after the trace.
            e.printStackTrace(ps); // 得到收集的异常信息

            temp = TAG_EXP_END;
            fs.write(temp.getBytes());
            fs.write('\n');

        } catch (FileNotFoundException notFound) {

        } catch (IOException ioError) {

        } finally {
            // Every IO failure here and above is swallowed, so a failed write never stops
            // handleUncaughtException from going on to kill the process.
            if (fs != null) {
                try {
                    fs.close();
                    fs = null;
                } catch (IOException iOError) {

                }
            }
        }
    }

    /**
     * 获取时间
     *
     * @return 时间信息
     */
    public static String getDate() {
        // Formats the current wall-clock time with DateTimeUtil's simple format for the time: line
        // of each record.
        return DateTimeUtil.getSimpleDateFormatTime(System.currentTimeMillis());
    }

}
