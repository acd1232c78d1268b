/*
 * Wraps one renderer handle for the device list; the constructor and getDevice are
 * package-private, so only this package creates items or reaches the handle.
 */
package com.nornezo.nongken.dlna.tool;

import dlna.RendererStandIn;

/**
 * One renderer (TV) found by DeviceManage. Items stay the same objects while their device stays on
 * the network, so callers may compare them with ==.
 */
public class DeviceItem {
    private final RendererStandIn mDevice;

    DeviceItem(RendererStandIn device) {
        mDevice = device;
    }

    RendererStandIn getDevice() {
        return mDevice;
    }

    /** The device's friendly name, shown in the device menu. */
    @Override
    public String toString() {
        return mDevice.getFriendlyName();
    }
}
