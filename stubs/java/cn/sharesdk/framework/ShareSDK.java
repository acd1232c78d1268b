// Stand-in for ShareSDK (social sharing), written from this app's callers; not the vendor's code.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK entry point, written from this app's callers; not the vendor's code.
 * No sharing service is here: initSDK does nothing and every platform it hands out shares
 * nowhere (see {@link Platform#share}).
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }

    /** The platform of that name (e.g. "Wechat"); its share only reports that it did not share. */
    public static Platform getPlatform(String name) {
        // Never null; ShareSDK returns null for names it lacks.
        return new Platform(name);
    }
}
