/*
 * Creates one fixed-size executor on first use and hands the same instance to every caller.
 */
package com.lu.autoupdate.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared pool for background work.
 */
public class ThreadPool {
    private static volatile ExecutorService pool;

    public static ExecutorService get() {
        // Double-checked locking: the volatile field lets other threads see the pool fully built,
        // and the second check under the lock keeps two threads from each creating one.
        if (pool == null) {
            synchronized (ThreadPool.class) {
                if (pool == null) {
                    // Core and maximum sizes are equal: 8 processors give 8 threads, 1 gives 2.
                    // The unbounded queue holds extra work instead of rejecting it.
                    int size = Math.max(2, Runtime.getRuntime().availableProcessors());
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    // Core threads also end after 30 idle seconds, so an unused pool holds no
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                    pool = executor;
                }
            }
        }
        return pool;
    }
}
