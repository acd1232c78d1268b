/*
 * Forwards messages to android.util.Log at error, info or debug level, with no filtering or
 * formatting of its own.
 */
package com.nornezo.nongken.utils;

import android.util.Log;

/**
 * 日志输出：e/i 用统一的标签，Logi/Logd/Loge 由调用者给标签。
 */
public class MyLog {

    /**
     * Shared by e and i, so filtering the log on this tag shows only those two calls.
     */
    private static final String TAG = "nongken";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
