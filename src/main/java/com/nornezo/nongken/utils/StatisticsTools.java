/*
 * sendPgy may be called any number of times. Each call writes one debug log line and changes no
 * other state.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.util.Log;

/**
 * 统计/崩溃上报入口。The crash-report and feedback service it was meant to start is not part
 * of this build, so sendPgy does nothing but log that no report service runs.
 */
public class StatisticsTools {

    public static void sendPgy(Context context) {
        Log.d("StatisticsTools", "crash-report service not included: nothing registered or sent");
    }
}
