// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's entry point, written from this app's callers; not the
 * vendor's code. It contacts no cloud service and ignores the params (the app id).
 */
public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
