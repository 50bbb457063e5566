/*
 * Holds one process-wide executor with three core threads, on which callers queue background tasks
 * through the shared instance.
 */
package com.nordetix.photopiplib.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ZipThreadPool {

    static {
        // Static initialization runs this before any getInstance call, and the later pool
        // declaration has no initializer, so it does not reset the value.
        pool = new ZipThreadPool();
    }

    private static ZipThreadPool pool;
    private ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors
            .newScheduledThreadPool(3);

    public synchronized static ZipThreadPool getInstance() {
        return pool;
    }

    public synchronized void addTask(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
