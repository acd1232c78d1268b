// Stand-in for the buried-point reporting SDK, written from this app's callers; not the vendor's code.
package com.android.buriedpoint.api.no;

/**
 * Stand-in for the buried-point numbering helper, written from this app's callers; not the
 * vendor's code. No reporting service numbers pages here, so the number is empty.
 */
public class NoUtil {
    public static String getDetailNo(boolean isMain) {
        return "";
    }
}
