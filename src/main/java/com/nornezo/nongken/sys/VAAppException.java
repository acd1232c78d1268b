/*
 * Each getAppExceptionHandler call builds a new object that captures whatever default handler
 * exists at that moment; installing it is left to the caller.
 */
package com.nornezo.nongken.sys;

import android.util.Log;

/**
 * 应用异常处理：把未捕获的异常记入日志（logcat），再交给系统原有的默认处理器。
 * CrashHandler 随后装在它前面，写完报告后交回给它。
 */
public class VAAppException extends Exception implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "VAAppException";

    private final Thread.UncaughtExceptionHandler systemHandler;

    private VAAppException() {
        // Captured once here; a handler installed later is never consulted by this object.
        systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static Thread.UncaughtExceptionHandler getAppExceptionHandler() {
        return new VAAppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, ex);
        }
    }
}
