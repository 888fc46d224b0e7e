/*
 * Runs tasks on one shared fixed pool of ten threads; the pool is recreated only if the field is
 * null.
 */
package com.renbedex.wifiunion.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHelper {
    private static ExecutorService pool = Executors.newFixedThreadPool(10);

    /**
     * 执行一个独立任务
     */
    public static void executeTask(Runnable runnable) {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(10);
        }
        pool.execute(runnable);
    }

    /**
     * 提交一个独立任务
     */
    public static void submitTask(Runnable runnable) {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(10);
        }
        // Unlike execute, submit wraps the task in a Future, which is dropped here, so an
        // exception thrown by the task is never reported.
        pool.submit(runnable);
    }
}
