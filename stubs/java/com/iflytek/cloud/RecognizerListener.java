// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek speech SDK's recogniser callbacks, as this app implements them; not
 * the vendor's code. {@link SpeechRecognizer} calls them on the main looper.
 */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
