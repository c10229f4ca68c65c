/*
 * Singleton entry point that wraps requests in tasks and hands them to TaskExecutor. Image loads,
 * silent loads and non-forced background loads run a BaseTask, which calls the listener on the
 * worker thread; a forced background load runs an HttpTask, which delivers through ResultHandler
 * instead.
 */
package com.quavilor.song.children.j;

import com.quavilor.song.children.executor.TaskExecutor;

/**
 * 数据访问的顶级类，提供了后台任务，所有访问网络数据在这里进行操作。
 */
public class HttpTaskManager {


    /**
     * 获得网络图片数据
     */
    public final void load(final ResultListener cb, final RequestParams params, final boolean force) {
        submit(cb, params, true, false, false);
    }


    /**
     * 执行后台异步任务。force 时结果通过 handler 回调。
     */
    public final void loadInBackground(final ResultListener cb, final RequestParams params, boolean force) {
        if (force) {
            try {
                TaskExecutor.execute(new HttpTask(cb, params, false, false, false), false);
            } catch (Exception e) {
                // Exceptions from submitting are printed and swallowed, so the listener then gets
                // no callback at all.
                e.printStackTrace();
            }
        } else {
            submit(cb, params, false, false, false);
        }
    }


    /**
     * 执行后台异步 POST 任务，不回调。
     */
    public final void loadSilently(final ResultListener cb, final RequestParams params, final boolean force) {
        submit(null, params, false, true, false);
    }


    private static void submit(final ResultListener cb, final RequestParams params, final boolean isImage, final boolean isPost, boolean force) {
        try {
            TaskExecutor.execute(new BaseTask(cb, params, isImage, isPost, false), isImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile static HttpTaskManager instance;

    public static HttpTaskManager getInstance() {
        // volatile lets this double-checked locking publish a fully built instance; the second
        // null check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HttpTaskManager.class) {
                if (instance == null) {
                    instance = new HttpTaskManager();
                }
            }
        }
        return instance;
    }

    private HttpTaskManager() {
    }
}
