// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

/**
 * Replacement for Cling's UPnP protocol info, written from this app's callers; not the library's
 * code. For a MIME type it is "http-get:*:&lt;mime&gt;:*".
 */
public class ProtocolInfo {
    private final MimeType mContentFormat;

    public ProtocolInfo(MimeType contentFormat) {
        mContentFormat = contentFormat;
    }

    @Override
    public String toString() {
        return "http-get:*:" + mContentFormat + ":*";
    }
}
