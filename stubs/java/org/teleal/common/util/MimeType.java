// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.common.util;

/**
 * Replacement for Cling's MIME type value, written from this app's callers; not the library's
 * code. The app only makes the no-argument form, which is the wildcard type.
 */
public class MimeType {
    @Override
    public String toString() {
        return "*/*";
    }
}
