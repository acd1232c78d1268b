/*
 * Tells whether a Wi-Fi network is connected, asking ConnectivityManager on each call so the
 * answer is current.
 */
package com.nornezo.nongken.dlna.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wi-Fi helper of the cast: TVs are found only on the local network, so casting needs a connected
 * Wi-Fi network.
 */
public class WifiMgr {
    private final Context mContext;

    WifiMgr(Context ctx) {
        mContext = ctx;
    }

    public boolean isEnableWifiNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo gives null where there is no Wi-Fi network type, which counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
