/*
 * Answers connectivity questions from the ConnectivityManager's active network. activeNetwork is
 * package-visible so that TANetWorkUtil reads the same source.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：是否联网、是否正在使用 WiFi、本机 MAC 地址。
 */
public class NetWork {

    public static boolean isNetworkAvailable(Context context) {
        // When there is no active network, getActiveNetworkInfo returns null, which counts as
        // offline.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Being connected is required as well, so a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getLocalMacAddress(Context context) {
        return Tools.getLocalMacAddress();
    }

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
