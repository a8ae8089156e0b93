/*
 * Holds the channel catalogue and the user's selected channels in one shared instance, created
 * lazily through a holder class. The selection is loaded from a stored pipe-separated string, or
 * set to every catalogue channel when nothing is stored. saveTempChannels replaces it in memory
 * only. When an EventChannelList arrives, a successful one writes the in-memory selection to
 * storage and a failed one reloads it from storage, dropping unsaved edits.
 */
package com.iflytek.news.ui.setting;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.channel.EventChannelList;
import com.iflytek.news.business.eventbus.EventBusManager;
import com.iflytek.news.business.eventbus.EventModuleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道设置数据
 */
public class PersonalizedHelper {
    /** 所有栏目所有栏目identity与名称的对应表格 */
    private static Map<String, String> sNamesMap = new LinkedHashMap<String, String>();
    /**
     * In-memory selection. getSelectedChannels hands out copies, and only saveTempChannels and
     * initSelectedChannels change it.
     */
    private List<String> mSelectChannels = new ArrayList<String>();

    static{
        // LinkedHashMap keeps this insertion order, which getAllChannels and the default selection
        // follow.
        sNamesMap.put("hot", "热门");
        sNamesMap.put("society", "社会");
        sNamesMap.put("entertainment", "娱乐");
        sNamesMap.put("tech", "科技");
        sNamesMap.put("sports", "体育");
        sNamesMap.put("finance", "财经");
        sNamesMap.put("car", "汽车");
        sNamesMap.put("military", "军事");
        sNamesMap.put("funny", "搞笑");
        sNamesMap.put("constellation", "星座");
        sNamesMap.put("health", "健康");
        sNamesMap.put("fashion", "时尚");
        sNamesMap.put("education", "教育");
        sNamesMap.put("food", "美食");
        sNamesMap.put("travel", "旅游");
        sNamesMap.put("history", "历史");
        sNamesMap.put("cutepet", "萌宠");
    }

    /** 选中的频道信息 */
    private static final String CHANNEL_CACHE_KEY = "com.iflytek.news.ui.setting.CHANNEL_CACHE_KEY";

    private static final String TAG = "PersonalizedHelper";

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the JVM initialises this holder class.
         */
        static PersonalizedHelper sInstance = new PersonalizedHelper();
    }

    public static PersonalizedHelper getInstance() {
        return SingletonHolder.sInstance;
    }

    private PersonalizedHelper(){
        initSelectedChannels();

        // Registers this instance on the channel event bus, with onEventMainThread as its handler.
        EventBusManager.register(this, EventModuleType.CHANNEL);
    }

    private void initSelectedChannels() {
        // Clearing first makes a reload after a failed channel-list event replace the selection
        // rather than append to it.
        mSelectChannels.clear();
        String cachedChannel = IflySetting.getInstance().getString(CHANNEL_CACHE_KEY, null);
        if (cachedChannel != null) {
            try {
                // The pipe is escaped because split takes a regex, e.g. "hot|tech" gives [hot,
                // tech].
                String[] channels = cachedChannel.split("\\|");
                for (int i = 0; i < channels.length; i++) {
                    String identity = channels[i];
                    mSelectChannels.add(identity);
                }
            } catch (Exception e) {
                if(Logging.isDebugLogging()) Logging.d(TAG,"PersonalizedHelper() e = " + e);
            }

        } else {
            // With nothing stored, every catalogue channel is selected in catalogue order.
            String[] identities = sNamesMap.keySet().toArray(new String[0]);
            mSelectChannels.addAll(Arrays.asList(identities));
        }
    }

    public void onEventMainThread(Object ev){
        if(ev instanceof EventChannelList){
            EventChannelList event = (EventChannelList) ev;
            if(event.isSuccess()){
                savePersistentChannels();
            }else{
                initSelectedChannels();
            }
        }
    }

    public static class EventChannelChanged {}

    /**
     * 所有栏目
     */
    public List<String> getAllChannels() {
        // Fixed-size list backed by a new array in catalogue order, so callers cannot add or
        // remove items.
        return Arrays.asList(sNamesMap.keySet().toArray(new String[0]));
    }

    /**
     * 所选栏目
     */
    public List<String> getSelectedChannels() {
        return new ArrayList<String>(mSelectChannels);
    }

    public String getChannelName(String identity) {
        // Returns null for an identity not in the catalogue.
        return sNamesMap.get(identity);
    }

    public void savePersistentChannels() {
        StringBuilder builder = new StringBuilder();
        // Joins with a trailing pipe and then trims it, e.g. [hot, tech] gives "hot|tech|" and
        // then "hot|tech". An empty selection stores an empty string.
        for (int i = 0; i < mSelectChannels.size(); i++) {
            builder.append(mSelectChannels.get(i));
            builder.append("|");
        }

        String cache = builder.toString();
        if (!cache.isEmpty()) {
            cache = cache.substring(0, cache.length() - 1);
        }

        IflySetting.getInstance().setSetting(CHANNEL_CACHE_KEY, cache);
    }

    public void saveTempChannels(final List<String> channels) {
        mSelectChannels.clear();
        // A null list leaves the selection empty.
        if(null != channels) {
            for(int i = 0; i < channels.size(); i ++) {
                mSelectChannels.add(channels.get(i));
            }
        }
    }
}
