// Stand-in for Umeng analytics, written from this app's callers; not the vendor's code.
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent, written from this app's callers; not the vendor's code.
 * It records and sends nothing.
 */
public class MobclickAgent {
    /**
     * Umeng's agent uses onResume and onPause to time each session, whereas here both return at
     * once.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
