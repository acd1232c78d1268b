/*
 * Maps the active network from NetWork.activeNetwork to a single netType value.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：WiFi、移动网络（net / wap 接入点）或无网络。
 */
public class TANetWorkUtil {

    /**
     * noneNet stands for no connected active network; TANetworkStateReceiver uses it to choose
     * onDisConnect.
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * Type of the active connection. A mobile connection whose access point name ends in "wap"
     * is CMWAP; every other connected network that is not Wi-Fi counts as CMNET.
     */
    public static netType getAPNType(Context context) {
        NetworkInfo info = NetWork.activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return netType.noneNet;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return netType.wifi;
        }
        // For mobile networks, getExtraInfo carries the access point name; it may be null.
        String apn = info.getExtraInfo();
        // The lower-case suffix test makes "CMWAP" and "3gwap" both match. So an APN of "cmwap"
        // gives CMWAP, while "cmnet" or a null APN gives CMNET.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null
                && apn.toLowerCase().endsWith("wap")) {
            return netType.CMWAP;
        }
        return netType.CMNET;
    }
}
