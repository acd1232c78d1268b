// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's result: holds the JSON text of one recognition result
 * ({"ws":[{"cw":[{"w":"..."}]}]}); not the vendor's code.
 */
public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
