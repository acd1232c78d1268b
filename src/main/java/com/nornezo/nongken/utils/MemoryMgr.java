/*
 * True only for the state MEDIA_MOUNTED; read-only, removed or absent storage gives false.
 */
package com.nornezo.nongken.utils;

import android.os.Environment;

/**
 * 存储检查：外部存储（SD 卡）是否已挂载可写。
 */
public class MemoryMgr {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
