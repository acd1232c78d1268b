/*
 * Sends each action to the renderer and reports it synchronously through the one callback, on the
 * calling thread. Every action first asks device(), which reads DeviceManage's current projection
 * device each time. Choosing, clearing or losing a device therefore takes effect on the next call
 * with no other step. Both setTVMode(true) and DeviceManage.setProjectionDevice are needed before
 * anything reaches the TV.
 */
package com.nornezo.nongken.dlna.tool;

import dlna.RendererStandIn;

/**
 * 投屏播放器: sends AVTransport and RenderingControl actions to the projection device chosen in
 * DeviceManage and reports each result to the callback with its action type. Actions go only while
 * TV mode is on and a device is chosen; otherwise they report failure.
 */
public class TVProjectionPlayer {
    public static final int SET_MULTIMEDIAURI_ACTION = 0;
    public static final int PLAY_ACTION = 1;
    public static final int PAUSE_ACTION = 2;
    public static final int STOP_ACTION = 3;
    public static final int SEEK_ACTION = 4;
    public static final int SET_VOLUME_ACTION = 5;
    /** data: Integer volume, 0 to 100. */
    public static final int GET_VOLUME_ACTION = 6;
    /** data: int[] {position, duration} in seconds; duration 0 while unknown. */
    public static final int GET_POSITION_ACTION = 7;
    /** data: the transport state, e.g. "PLAYING", "PAUSED_PLAYBACK", "STOPPED". */
    public static final int GET_TRANSPORT_ACTION = 8;

    public interface TVProjectionPlayerCallBack {
        void actionResult(int actionType, boolean success, String errMsg, Object data);
    }

    /**
     * Created lazily under the class lock, so every caller shares one callback and one TV-mode
     * flag.
     */
    private static TVProjectionPlayer instance = null;
    private TVProjectionPlayerCallBack mCallBack = null;
    private boolean mTVMode = false;

    public static synchronized TVProjectionPlayer getInstance() {
        if (instance == null)
            instance = new TVProjectionPlayer();
        return instance;
    }

    public void setCallBack(TVProjectionPlayerCallBack cb) {
        mCallBack = cb;
    }

    public void setTVMode(boolean on) {
        mTVMode = on;
    }

    /**
     * Sets the media on the TV (SetAVTransportURI) for AVTransport instanceId. Returns whether the
     * action was sent; its result comes as SET_MULTIMEDIAURI_ACTION.
     */
    public boolean setMultimediaURI(String uri, String didlMetaData, int instanceId) {
        RendererStandIn tv = device();
        // With no device this returns false and calls no callback, unlike the other actions; once
        // sent, it returns true even if the device then refuses.
        if (tv == null)
            return false;
        result(SET_MULTIMEDIAURI_ACTION, tv.setAVTransportURI(instanceId, uri, didlMetaData), null);
        return true;
    }

    public void play() {
        RendererStandIn tv = device();
        // The && keeps play from being sent when there is no device; a missing device and a
        // refusal both report false, and result tells them apart.
        result(PLAY_ACTION, tv != null && tv.play(), null);
    }

    public void pause() {
        RendererStandIn tv = device();
        result(PAUSE_ACTION, tv != null && tv.pause(), null);
    }

    public void stop() {
        RendererStandIn tv = device();
        result(STOP_ACTION, tv != null && tv.stop(), null);
    }

    /** Seeks to a position in seconds. */
    public void seek(int seconds) {
        RendererStandIn tv = device();
        result(SEEK_ACTION, tv != null && tv.seek(seconds), null);
    }

    public void setVolume(int volume) {
        RendererStandIn tv = device();
        result(SET_VOLUME_ACTION, tv != null && tv.setVolume(volume), null);
    }

    public void getVolume() {
        RendererStandIn tv = device();
        // Success here only means a device was there; the volume is whatever getVolume returned,
        // since no refusal is checked.
        result(GET_VOLUME_ACTION, tv != null, tv == null ? null : Integer.valueOf(tv.getVolume()));
    }

    public void getPositionInfo() {
        RendererStandIn tv = device();
        // Position and duration are read by two separate calls, so the pair may come from slightly
        // different moments.
        result(GET_POSITION_ACTION, tv != null, tv == null ? null : new int[]{tv.getPosition(), tv.getDuration()});
    }

    public void getTransportInfo() {
        RendererStandIn tv = device();
        result(GET_TRANSPORT_ACTION, tv != null, tv == null ? null : tv.getTransportState());
    }

    /** The chosen device while TV mode is on, else null. */
    private RendererStandIn device() {
        DeviceItem item = profile.getInstance().getDeviceManage().getRemoteControlDevice();
        return (mTVMode && item != null) ? item.getDevice() : null;
    }

    private void result(int actionType, boolean success, Object data) {
        String errMsg = null;
        // device() is asked again to pick the message: with TV mode off or no device it is "no
        // projection device", otherwise the device said no. For example, play() with TV mode off
        // reports PLAY_ACTION, false, "no projection device", null.
        if (!success)
            errMsg = device() == null ? "no projection device" : "refused by the device";
        // Without a callback the result is dropped.
        if (mCallBack != null)
            mCallBack.actionResult(actionType, success, errMsg, data);
    }
}
