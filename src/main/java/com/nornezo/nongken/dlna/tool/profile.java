/*
 * Gives the cast code one shared access point: a single process-wide instance, created lazily
 * under the class lock, owns the only DeviceManage, so the device list and projection choice are
 * shared by every caller of getInstance.
 */
package com.nornezo.nongken.dlna.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 投屏模块入口: holds the one DeviceManage, hands out the Wi-Fi helper and shows status tips.
 */
public class profile {
    public static final String TAG = "dlna";

    private static profile instance = null;
    private final DeviceManage mDeviceManage = new DeviceManage();

    public static synchronized profile getInstance() {
        if (instance == null)
            instance = new profile();
        return instance;
    }

    public DeviceManage getDeviceManage() {
        return mDeviceManage;
    }

    public WifiMgr getWifiMgr(Context ctx) {
        return new WifiMgr(ctx);
    }

    public void showStatusInfo(String msg, Context ctx) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
