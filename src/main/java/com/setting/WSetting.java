/*
 * Stores player settings in one static map shared by the whole process.
 */
package com.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器设置: named settings handed to the player (e.g. "useAgent").
 */
public class WSetting {
    private static final Map<String, String> settings = new HashMap<>();

    public static void putSetting(String key, String value) {
        // Writes lock the map, so concurrent puts don't corrupt it. A second put for the same key
        // replaces the first value.
        synchronized (settings) {
            settings.put(key, value);
        }
    }
}
