/*
 * Two independent helpers for playback screens: one checks a play URL string, the other toggles
 * the window's keep-screen-on flag.
 */
package com.nornezo.nongken.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 播放器工具：播放地址检查，屏幕常亮控制。
 */
public class PlayerTools {

    /**
     * A play URL is usable when it is not null and not blank.
     */
    public static boolean isInputTextValid(String url) {
        // trim removes leading and trailing whitespace, so "  " is rejected while " x " passes.
        // The content is not checked as a URL.
        return url != null && url.trim().length() > 0;
    }

    /**
     * keepOn true keeps the screen on while the activity shows; false lets it turn off again.
     */
    public static void controlBackLight(Activity activity, boolean keepOn) {
        // The flag lives on this activity's window only and has effect only while that window is
        // visible.
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
