/*
 * A singleton wrapper around a fixed pool of four threads; tasks beyond four wait in the pool's
 * queue.
 */
package com.xh.common.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for file and database work off the main thread.
 */
public class ThreadManager {

    private static final ThreadManager sInstance = new ThreadManager();
    /**
     * The pool is created once with the singleton, and nothing here shuts it down, so its threads
     * last as long as the process.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
