/*
 * The last network type and the observer list are static, so every receiver instance in the
 * process shares them. netType stays null until the first broadcast arrives, and each broadcast
 * overwrites it before any observer is called.
 */
package com.nornezo.nongken.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 网络状态广播接收者（清单中注册 android.net.conn.CONNECTIVITY_CHANGE）：记下当前网络类型，
 * 并通知已注册的观察者 onConnect(netType) 或 onDisConnect()。
 */
public class TANetworkStateReceiver extends BroadcastReceiver {

    /**
     * Null before the first broadcast; onReceive writes it on the main thread.
     */
    public static TANetWorkUtil.netType netType;
    private static final ArrayList<TANetChangeObserver> observers = new ArrayList<TANetChangeObserver>();

    public static void registerObserver(TANetChangeObserver observer) {
        // contains compares with equals, so registering an observer twice is ignored and it is
        // notified once per broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        netType = TANetWorkUtil.getAPNType(context);
        // Iterates over a copy, so an observer that registers another during its callback causes
        // no ConcurrentModificationException. The newcomer is first called on the next broadcast.
        for (TANetChangeObserver observer : new ArrayList<TANetChangeObserver>(observers)) {
            if (netType == TANetWorkUtil.netType.noneNet) {
                observer.onDisConnect();
            } else {
                observer.onConnect(netType);
            }
        }
    }
}
