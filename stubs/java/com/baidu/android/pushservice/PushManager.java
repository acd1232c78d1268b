// Stand-in for the Baidu push service, written from this app's callers; not the vendor's code.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu push service, written from this app's callers; not the vendor's code.
 * There is no push service here: startWork registers nothing and no message will arrive from it.
 */
public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        // Never binds, so the app's PushMessageReceiver never gets onBind.
        Log.i("PushManager", "push stand-in: no push service, startWork does nothing");
    }
}
