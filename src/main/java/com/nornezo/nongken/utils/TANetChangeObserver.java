/*
 * Both callbacks do nothing here; subclasses override the ones they need.
 */
package com.nornezo.nongken.utils;

/**
 * 网络变化观察者：连上网络（带类型）或断开时由 TANetworkStateReceiver 通知。
 */
public class TANetChangeObserver {

    public void onConnect(TANetWorkUtil.netType type) {
    }

    public void onDisConnect() {
    }
}
