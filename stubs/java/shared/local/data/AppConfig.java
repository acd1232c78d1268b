// Stand-in for the reporting SDK's configuration, written from this app's callers; not the vendor's code.
package shared.local.data;

import android.content.Context;

/**
 * Stand-in for the reporting SDK's configuration, written from this app's callers; not the
 * vendor's code. It keeps and sends nothing.
 */
public class AppConfig {
    public static void setDebug(boolean debug) {
    }

    public static void instance(Context context, String rootId, String channelId, String channelName) {
    }

    public static void setUserInfo(String a1, String a2, String userId, String userName, String phone, int state) {
    }
}
