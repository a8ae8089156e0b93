/*
 * Keeps one EventBus per EventModuleType, created on first request and reused afterwards, so each
 * module publishes and subscribes on its own bus. Every method goes through getEventBus. The
 * register and unregister helpers apply a subscriber to each module type passed in, and the Safe
 * variants first ask isRegistered so they act only when the state needs changing.
 */
package com.iflytek.news.business.eventbus;

import android.util.SparseArray;

import de.greenrobot.event.EventBus;

/**
 * EventBus管理类
 */
public class EventBusManager {
    private static final String TAG = "EventBusManager";

    /**
     * Indexed by enum ordinal; each bus, once created, stays here for the life of the process.
     */
    private static SparseArray<EventBus> sEventBuses = new SparseArray<EventBus>();

    private static byte[] sLock = new byte[0];

    /**
     * 根据模块类型返回EventBus
     */
    public static EventBus getEventBus(EventModuleType moduleType) {
        // The lock makes lookup and lazy creation one step, so two threads asking for the same
        // module get the same bus.
        synchronized (sLock) {
            int ordinal = moduleType.ordinal();
            EventBus eventBus = sEventBuses.get(ordinal);
            if (eventBus == null) {
                eventBus = new EventBus();
                sEventBuses.put(ordinal, eventBus);
            }
            return eventBus;
        }
    }

    /**
     * 注册到指定模块的EventBus
     */
    public static void register(Object subscriber, EventModuleType... moduleTypes) {
        for (EventModuleType type : moduleTypes) {
            getEventBus(type).register(subscriber);
        }
    }

    /**
     * 尚未注册时才注册到指定模块
     */
    public static void registerSafe(Object subscriber, EventModuleType... moduleTypes) {
        for (EventModuleType type : moduleTypes) {
            if (!isRegistered(subscriber, type)) {
                register(subscriber, type);
            }
        }
    }

    /**
     * 从指定模块的EventBus反注册
     */
    public static void unregister(Object subscriber, EventModuleType... moduleTypes) {
        for (EventModuleType type : moduleTypes) {
            getEventBus(type).unregister(subscriber);
        }
    }

    /**
     * 已注册时才从指定模块反注册
     */
    public static void unregisterSafe(Object subscriber, EventModuleType... moduleTypes) {
        for (EventModuleType type : moduleTypes) {
            if (isRegistered(subscriber, type)) {
                unregister(subscriber, type);
            }
        }
    }

    public static boolean isRegistered(Object subscriber, EventModuleType moduleType) {
        return getEventBus(moduleType).isRegistered(subscriber);
    }
}
