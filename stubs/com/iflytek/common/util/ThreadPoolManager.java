// Stand-in for the maker's common library class of the same name, written for this project:
// a shared pool of daemon threads for background work.
package com.iflytek.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolManager {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "news-pool");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPoolManager() {
    }
}
