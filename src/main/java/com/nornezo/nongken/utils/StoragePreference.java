/*
 * A process-wide singleton over the SharedPreferences file storage_preference. The file is opened
 * through MyApplication.context on every call, so the application context must exist first.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornezo.nongken.sys.MyApplication;

/**
 * 本地配置存储：SharedPreferences 上的文本键值，数值也按文本保存，读出后由调用者解析。
 */
public class StoragePreference {

    private static final String NAME = "storage_preference";
    private static final StoragePreference instance = new StoragePreference();

    public static StoragePreference ShareInstance() {
        return instance;
    }

    /**
     * Returns "" when the key was never stored.
     */
    public String get(String key) {
        return prefs().getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right
        // afterwards already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, float value) {
        // The value is stored as text, for example 1.5f becomes "1.5". Check for "" before parsing
        // with Float.parseFloat, which rejects it.
        put(key, String.valueOf(value));
    }

    private SharedPreferences prefs() {
        return MyApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
