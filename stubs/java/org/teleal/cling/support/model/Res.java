// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.cling.support.model;

/**
 * Replacement for Cling's DIDL resource (a media URL with its protocol info), written from this
 * app's callers; not the library's code.
 */
public class Res {
    private String mValue;
    private ProtocolInfo mProtocolInfo;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return mProtocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        mProtocolInfo = protocolInfo;
    }
}
