/*
 * Keeps the renderer list and the chosen projection device in step with the network. init stores
 * the handler and posts a search; each search runs on that handler's thread, so mDevices is
 * changed and the observer is called only there. setProjectionDevice stores its device on the
 * caller's thread and posts only the notice. init must come first: before it mHandler is null, and
 * startUpnpService or setProjectionDevice throw NullPointerException.
 */
package com.nornezo.nongken.dlna.tool;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dlna.RendererStandIn;

/**
 * 投屏设备管理: the list of renderers found on the network and the one chosen for projection.
 * A search compares the network with the list and tells the observer, on the handler given to
 * init, of every device added (10) or gone (11), then that the search is over (3). Choosing the
 * projection device reports 4, since the menu marks that device. 0 (no Wi-Fi) is sent by the
 * player itself.
 */
public class DeviceManage {
    public static final int STATUS_SEARCH_FINISHED = 3;
    public static final int STATUS_PROJECTION_DEVICE_CHANGED = 4;
    public static final int STATUS_DEVICE_ADDED = 10;
    public static final int STATUS_DEVICE_REMOVED = 11;

    public interface statusChangeObserver {
        void notify(int status, Object data);
    }

    private final List<DeviceItem> mDevices = new ArrayList<DeviceItem>();
    private DeviceItem mProjectionDevice = null;
    private statusChangeObserver mObserver = null;
    private Handler mHandler = null;

    /**
     * Called on every start of the player; each call searches again. The context is not needed,
     * since the renderers are found in-process.
     */
    public void init(Handler h, Context appCtx) {
        mHandler = h;
        startUpnpService();
    }

    /** One observer at a time: the latest registered replaces the one before. */
    public void registerObserver(statusChangeObserver o) {
        mObserver = o;
    }

    /** (Re)starts the search for renderers. */
    public void startUpnpService() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                search();
            }
        });
    }

    /**
     * Compares the network with the list: each kept device is removed from found, so whatever is
     * left over is new. For a list {A, B} and a search finding {B, C}, A is dropped with 11, B
     * stays the same object, C is added with 10, and 3 follows.
     */
    private void search() {
        List<RendererStandIn> found = RendererStandIn.search();
        for (Iterator<DeviceItem> it = mDevices.iterator(); it.hasNext(); ) {
            DeviceItem item = it.next();
            // List.remove uses equals, so a device counts as still present only when the search
            // returns a handle equal to the stored one.
            if (!found.remove(item.getDevice())) {
                it.remove();
                // Losing the chosen device clears the choice, so TVProjectionPlayer finds no
                // device from then on.
                if (item == mProjectionDevice)
                    mProjectionDevice = null;
                notifyStatus(STATUS_DEVICE_REMOVED, item);
            }
        }
        for (RendererStandIn device : found) {
            DeviceItem item = new DeviceItem(device);
            mDevices.add(item);
            notifyStatus(STATUS_DEVICE_ADDED, item);
        }
        notifyStatus(STATUS_SEARCH_FINISHED, null);
    }

    public int getCount() {
        return mDevices.size();
    }

    public DeviceItem getItem(int i) {
        // Valid for 0 to getCount() - 1; items keep discovery order, because new devices are
        // appended.
        return mDevices.get(i);
    }

    /** The device projection goes to, or null while no cast runs. */
    public DeviceItem getRemoteControlDevice() {
        return mProjectionDevice;
    }

    public void setProjectionDevice(DeviceItem d) {
        mProjectionDevice = d;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatus(STATUS_PROJECTION_DEVICE_CHANGED, d);
            }
        });
    }

    private void notifyStatus(int status, Object data) {
        if (mObserver != null)
            mObserver.notify(status, data);
    }
}
