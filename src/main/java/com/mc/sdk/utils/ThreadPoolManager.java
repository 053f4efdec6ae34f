/*
 * Provides one lazily created process-wide executor: the holder class loads on the first
 * getInstance call, which the JVM's class initialisation makes thread-safe without locks. With no
 * core threads and a SynchronousQueue, each task goes to an idle thread or to a new one, so tasks
 * never wait in a queue.
 */
package com.mc.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One pool shared by the SDK's background work. Idle threads end after 60 s, and the threads are
 * daemons so they never keep the process alive.
 */
public class ThreadPoolManager {
    private final ExecutorService mExecutor;

    private static final class ThreadPoolHolder {
        static final ThreadPoolManager M_UTILITY = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.M_UTILITY;
    }

    private ThreadPoolManager() {
        // count numbers the threads mc-pool-1, mc-pool-2 and so on, and is atomic because the
        // factory can be called from several submitting threads at once.
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "mc-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), factory);
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }
}
