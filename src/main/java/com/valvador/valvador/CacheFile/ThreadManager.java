/*
 * Hands out one lazily created, process-wide executor with a single thread and an unbounded queue,
 * so tasks run one at a time in the order they were submitted.
 */
package com.valvador.valvador.CacheFile;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static ThreadPoolProxy mSinglePool;

    /**
     * Synchronized so two first callers cannot each create a pool.
     */
    public static synchronized ThreadPoolProxy getSinglePool() {
        if (mSinglePool == null) {
            mSinglePool = new ThreadPoolProxy(1);
        }
        return mSinglePool;
    }

    public static class ThreadPoolProxy {
        private ThreadPoolExecutor mPool;

        ThreadPoolProxy(int size) {
            mPool = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable run) {
            mPool.execute(run);
        }

        /**
         * Removes run if it is still queued; a running task is not stopped.
         */
        public void cancel(Runnable run) {
            // The queue matches with equals, so the same Runnable object that was passed to
            // execute must be passed here.
            mPool.getQueue().remove(run);
        }
    }
}
