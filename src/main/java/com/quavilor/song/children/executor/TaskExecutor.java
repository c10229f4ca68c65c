/*
 * Runs Runnables on one of two thread pools, primary or secondary, chosen by a boolean flag. Both
 * pools are created lazily. The first execute call builds the single instance, and its constructor
 * fills both static pool fields.
 */
package com.quavilor.song.children.executor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static TaskExecutor instance = null;
    private static ThreadPoolExecutor primaryExecutor = null;
    private static ThreadPoolExecutor secondaryExecutor = null;

    /**
     * Both pools keep 5 core threads, with a limit of 10 and a 3-second idle timeout. The deque
     * has no capacity limit, so once 5 threads are busy, new tasks wait in it instead of growing
     * the pool.
     */
    private TaskExecutor() {
        //次线程池
        secondaryExecutor = new ThreadPoolExecutor(5, 10, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
        //主线程池
        primaryExecutor = new ThreadPoolExecutor(5, 10, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

    }

    /**
     * 确保单例已创建
     */
    private static void ensureInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
    }

    /**
     * 任务执行，true主线池，false次线池
     *
     * @param runnable 要执行的任务
     * @param primary  是否使用主线池
     */
    public static void execute(Runnable runnable, boolean primary) {
        // Both branches call ensureInstance before touching a pool, so callers need no setup step
        // before the first execute.
        if (primary) {
            ensureInstance();
            if (primaryExecutor != null) {
                primaryExecutor.execute(runnable);
            }
        } else {
            ensureInstance();
            if (secondaryExecutor != null) {
                secondaryExecutor.execute(runnable);
            }
        }
    }
}
