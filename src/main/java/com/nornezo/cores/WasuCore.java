/*
 * Appends product and timestamp query parameters to a play URL, joining with "&" when the URL
 * already holds a "?" and with "?" otherwise, so "v?a=1" becomes "v?a=1&product=p&timestamp=t".
 */
package com.nornezo.cores;

import android.content.Context;

/**
 * 播放器核心: builds the parameters the player adds to a play URL.
 */
public class WasuCore {

    /**
     * Returns url with the product and timestamp parameters appended; the host is kept, since
     * callers rewrite it afterwards.
     */
    public static String getPlayUrlParams(Context context, String url, String product, String time) {
        return url + (url.contains("?") ? "&" : "?") + "product=" + product + "&timestamp=" + time;
    }
}
