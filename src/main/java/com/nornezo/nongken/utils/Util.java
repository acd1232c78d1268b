/*
 * Size and storage helpers: LongToKB formats byte counts (FileSizeUtil uses it too),
 * getAvailableStore reports free external space, and getCacheDir makes sure a cache subfolder
 * exists.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 通用工具：大小格式化、剩余存储空间、缓存子目录。
 */
public class Util {

    /**
     * Bytes as text with two decimals and the largest fitting unit: B, KB, MB or GB.
     */
    public static String LongToKB(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 gives
        // "1.50KB", 1023 gives "1023.00B", and 5 TB stays in GB as "5120.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * Free space of the external storage in GB, as a decimal string such as "12.34".
     */
    public static String getAvailableStore() {
        long bytes = Environment.getExternalStorageDirectory().getUsableSpace();
        // Uses 1024^3 bytes per GB. For example, 13,250,000,000 bytes gives "12.34", and the 0
        // that getUsableSpace returns for an unknown partition gives "0.00".
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * The named folder inside the app's cache folder, created when missing.
     */
    public static File getCacheDir(Context context, String subDir) {
        File dir = new File(context.getCacheDir(), subDir);
        // mkdirs also creates missing parent folders and leaves an existing folder as it is.
        dir.mkdirs();
        return dir;
    }
}
