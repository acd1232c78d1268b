// Stand-in for the buried-point reporting SDK, written from this app's callers; not the vendor's code.
package com.android.buriedpoint.api;

import android.content.Context;

/**
 * Stand-in for the buried-point (usage reporting) agent, written from this app's callers; not the
 * vendor's code. It records and sends nothing, and has no ticket to give.
 */
public class MobclickAgent {
    public static void onAppPageLevel(Context context, String no, String page, int level, int defaultNo,
                                      String exposureNo, String clickNo, String extra) {
    }

    public static void onFolderClick(Context context, String code, String name) {
    }

    public static void onFolderClick(Context context, String parentCode, String code, String name) {
    }

    public static void onFolderContentClick(Context context, String folderCode, String contentCode,
                                            String contentName, String itemCode, String itemName,
                                            String type, String name, String extra) {
    }

    public static void onContentPlay(Context context, String a1, String a2, String a3, String a4, String a5,
                                     String folderCode, String contentCode, String contentName,
                                     String itemCode, String itemName, String type, String ticket,
                                     String extra, String category, String subCategory) {
    }

    public static void onContentChoose(Context context, String a1, String contentType, String a3,
                                       String chooseLabels, String a5, String chooseName) {
    }

    public static void onFragmentResume(Context context, Class<?> fragment) {
    }

    public static void onFragmentPause(Context context, Class<?> fragment) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** No reporting service issued a ticket, so this is empty. */
    public static String getTicketId(Context context) {
        return "";
    }
}
