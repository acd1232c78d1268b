/*
 * THREAD_POOL_EXECUTOR lets several tasks run at the same time, instead of one after another. A
 * task can be started only once.
 */
package com.nornezo.platform.util;

import android.os.AsyncTask;

/**
 * 异步任务工具: starts request tasks in parallel.
 */
public class AsyncTaskUtil {

    /** Runs the task on the thread pool; the request is already inside the task. */
    public static void startTaskWithString(AsyncTask<String, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
