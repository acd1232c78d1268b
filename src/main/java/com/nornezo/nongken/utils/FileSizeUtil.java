/*
 * Adds up the byte sizes of files, walking folders recursively, and formats the total through
 * Util.LongToKB.
 */
package com.nornezo.nongken.utils;

import java.io.File;
import java.util.List;

/**
 * 文件大小工具：文件或文件夹（递归）的大小，按 B/KB/MB/GB 自动换算单位。
 */
public class FileSizeUtil {

    /**
     * Total size of the given files or folders. Paths that do not exist count as 0.
     */
    public static String getAutoFilesSize(List<String> paths) {
        // The total is summed as a long so that large totals do not overflow. An empty list gives
        // "0.00B".
        long size = 0;
        for (String path : paths) {
            size += getSize(new File(path));
        }
        return Util.LongToKB(size);
    }

    public static String getAutoFileOrFilesSize(String path) {
        return Util.LongToKB(getSize(new File(path)));
    }

    private static long getSize(File file) {
        // A plain file, or a path that does not exist, takes File.length().
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be read, so that folder adds 0 instead of
        // failing.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
