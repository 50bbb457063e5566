/*
 * Holds one shared three-thread executor, reached through getInstance, that runs submitted
 * Runnables as soon as a thread is free.
 */
package com.nordetix.layoutlib.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ZipThreadPool {

    private static ZipThreadPool pool = new ZipThreadPool();
    private ThreadPoolExecutor mExecutor;

    public ZipThreadPool() {
        // The scheduled pool is a ThreadPoolExecutor subclass, so the cast holds.
        mExecutor = (ThreadPoolExecutor) Executors.newScheduledThreadPool(3);
    }

    public synchronized static ZipThreadPool getInstance() {
        return pool;
    }

    public synchronized void addTask(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
