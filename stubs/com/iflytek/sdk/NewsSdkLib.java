// This project's replacement of the news service SDK and its server: the news feed is the
// document flows.json under the service URL (setSdkParams, or the system property newsapi.url
// when set), read with java.net.URL, so a file: folder or a local http server both serve it.
package com.iflytek.sdk;

import android.content.Context;

import com.iflytek.common.enviroment.Environment;
import com.iflytek.common.settings.IflySetting;
import com.iflytek.common.util.log.Logging;
import com.iflytek.sdk.entities.AdsAction;
import com.iflytek.sdk.entities.AdsParam;
import com.iflytek.sdk.entities.NewsImageData;
import com.iflytek.sdk.entities.NewsInfo;
import com.iflytek.sdk.entities.NewsSpeechInfo;
import com.iflytek.sdk.entities.NewsType;
import com.iflytek.sdk.entities.UploadAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 新闻服务 SDK。请求在一个后台线程上依次处理，结果也在该线程上回调。
 * <pre>
 * flows.json 是条目数组，每条：id、title、source、template（"0"/"1"/"2"/"4"/"5"）、
 * type（news/ad）、action、actionUrl、shareUrl、channel、speech（播报文本，有则可播报）、
 * images（[{url, width, height, label}]）
 * </pre>
 */
public class NewsSdkLib {
    private static final String TAG = "NewsSdkLib";

    /** 设置后取代 setSdkParams 的服务地址 */
    private static final String PROPERTY_URL = "newsapi.url";
    private static final String FEED_NAME = "flows.json";
    /** 推荐频道：全部条目，或用户上传的频道的条目 */
    private static final String CHANNEL_RECOMMEND = "recommend";
    /** 读取失败（网络异常） */
    private static final int ERROR_NETWORK = 801701;
    /** 解析失败（获取数据失败） */
    private static final int ERROR_GETNEWS = 200002;
    private static final int TIMEOUT_MS = 10000;

    private static final NewsSdkLib sInstance = new NewsSdkLib();

    private Context mContext;
    private volatile String mBaseUrl;

    /** 单个后台线程，下面两个表只在其上访问 */
    private final Executor mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    /** uid -> 已下发的条目 id */
    private final Map<String, Set<String>> mDelivered = new HashMap<String, Set<String>>();
    /** uid -> 上传的频道 */
    private final Map<String, Set<String>> mChannels = new HashMap<String, Set<String>>();

    public static void createSdk(String appId, String appKey, Context context) {
        Logging.d(TAG, "createSdk appId = " + appId);
        sInstance.mContext = context;
        IflySetting.init(context);
        Environment.init(context);
    }

    public static NewsSdkLib getSdk() {
        return sInstance;
    }

    public static void setDebug(boolean debug) {
        Logging.setDebugLogging(debug);
    }

    public void setSdkParams(String url, String version, String aid) {
        Logging.d(TAG, "setSdkParams url = " + url + " version = " + version + " aid = " + aid);
        mBaseUrl = url;
    }

    public void getUserId(final OnGetUserIdListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onGetUserId(0, UUID.randomUUID().toString());
            }
        });
    }

    /**
     * 下发该用户尚未收到的后 count 条；都已下发时为空列表。
     * slideMode（1 下拉、2 上拉）不影响结果：替换还是追加由调用方的缓存决定。
     */
    public void getFlows(final String uid, final String channel, final int count, final int slideMode,
            final String city, final int scene, final OnGetFlowsListener listener) {
        Logging.d(TAG, "getFlows uid = " + uid + " channel = " + channel + " count = " + count
                + " slideMode = " + slideMode + " scene = " + scene);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NewsInfo> result = null;
                int error = 0;
                try {
                    result = nextEntries(readFeed(), uid, channel, count);
                } catch (IOException e) {
                    Logging.d(TAG, "getFlows read failed: " + e);
                    error = ERROR_NETWORK;
                } catch (JSONException e) {
                    Logging.d(TAG, "getFlows parse failed: " + e);
                    error = ERROR_GETNEWS;
                }
                listener.onGetFlows(result, error);
            }
        });
    }

    public void uploadUserChannel(final String uid, final String[] channels,
            final OnGetChannelListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logging.i(TAG, "uploadUserChannel uid = " + uid + " channels = " + Arrays.toString(channels));
                mChannels.put(uid, new HashSet<String>(Arrays.asList(channels)));
                listener.onGetChannel(0);
            }
        });
    }

    /**
     * 按 id 答复播报文本，feed 中找不到或无文本的 id 略过
     */
    public void getSpeechDetail(String uid, final String[] newsIds, final OnSpeechDetailListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NewsSpeechInfo> result = null;
                int error = 0;
                try {
                    JSONArray feed = readFeed();
                    Map<String, String> speeches = new HashMap<String, String>();
                    for (int i = 0; i < feed.length(); i++) {
                        JSONObject entry = feed.getJSONObject(i);
                        speeches.put(entry.getString("id"), entry.optString("speech"));
                    }
                    result = new ArrayList<NewsSpeechInfo>();
                    for (String id : newsIds) {
                        String speech = speeches.get(id);
                        if (null != speech && !speech.isEmpty()) {
                            result.add(new NewsSpeechInfo(id, speech));
                        }
                    }
                } catch (IOException e) {
                    Logging.d(TAG, "getSpeechDetail read failed: " + e);
                    error = ERROR_NETWORK;
                } catch (JSONException e) {
                    Logging.d(TAG, "getSpeechDetail parse failed: " + e);
                    error = ERROR_GETNEWS;
                }
                listener.onSpeechInfo(result, error);
            }
        });
    }

    public void uploadUserAction(String uid, String sid, String itemId, UploadAction action) {
        Logging.i(TAG, "uploadUserAction " + action + " uid = " + uid + " sid = " + sid + " itemId = " + itemId);
    }

    public void uploadAdsData(AdsAction action, AdsParam param) {
        Logging.i(TAG, "uploadAdsData " + action + " param = " + param);
    }

    private JSONArray readFeed() throws IOException, JSONException {
        String base = System.getProperty(PROPERTY_URL, mBaseUrl);
        if (null == base) {
            throw new IOException("no service url");
        }
        if (!base.endsWith("/")) {
            base += "/";
        }
        URLConnection connection = new URL(new URL(base), FEED_NAME).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }

    /**
     * 取该用户尚未收到、属于所请求频道的前 count 条，全部解析成功后才记为已下发
     */
    private List<NewsInfo> nextEntries(JSONArray feed, String uid, String channel, int count)
            throws JSONException {
        Set<String> delivered = mDelivered.get(uid);
        if (null == delivered) {
            delivered = new HashSet<String>();
            mDelivered.put(uid, delivered);
        }
        Set<String> chosen = mChannels.get(uid);
        List<NewsInfo> result = new ArrayList<NewsInfo>();
        for (int i = 0; i < feed.length() && result.size() < count; i++) {
            JSONObject entry = feed.getJSONObject(i);
            String entryChannel = entry.optString("channel");
            boolean inChannel = CHANNEL_RECOMMEND.equals(channel)
                    ? null == chosen || chosen.contains(entryChannel)
                    : entryChannel.equals(channel);
            if (inChannel && !delivered.contains(entry.getString("id"))) {
                result.add(toNewsInfo(entry));
            }
        }
        for (NewsInfo info : result) {
            delivered.add(info.getNewsId());
        }
        return result;
    }

    private static NewsInfo toNewsInfo(JSONObject entry) throws JSONException {
        JSONArray images = entry.optJSONArray("images");
        NewsImageData[] imageData = new NewsImageData[null == images ? 0 : images.length()];
        for (int i = 0; i < imageData.length; i++) {
            JSONObject image = images.getJSONObject(i);
            imageData[i] = new NewsImageData(image.getString("url"), image.optInt("width"),
                    image.optInt("height"), image.optString("label"));
        }
        NewsType type = "ad".equals(entry.optString("type")) ? NewsType.ad : NewsType.news;
        return new NewsInfo(entry.getString("id"), entry.getString("title"), entry.optString("source"),
                entry.getString("template"), type, entry.optString("action"), entry.optString("actionUrl"),
                entry.optString("shareUrl"), !entry.optString("speech").isEmpty(), imageData);
    }
}
