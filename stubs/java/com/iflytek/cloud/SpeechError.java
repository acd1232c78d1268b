// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's error: a code and a description; not the vendor's code.
 */
public class SpeechError extends Exception {
    private final int mCode;

    public SpeechError(int code, String description) {
        super(description);
        mCode = code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + mCode + ")" : getMessage();
    }
}
