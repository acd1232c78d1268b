// Stand-in for the iFlytek speech SDK (microphone and cloud recogniser), written from this app's callers; not the vendor's code.
package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's init callback type; not the vendor's code. The app only
 * passes null for it, so it declares nothing.
 */
public interface InitListener {
}
