// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.VideoItem;

/**
 * Replacement for Cling's DIDL-Lite writer, written from this app's callers; not the library's
 * code. generate writes the DIDL-Lite XML metadata a UPnP renderer reads for each item: id,
 * parent id, dc:title, upnp:class and its res elements (URL with protocolInfo), XML-escaped.
 */
public class DIDLParser {
    public String generate(DIDLContent content) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (VideoItem item : content.getItems()) {
            // Restricted is always "1" and the class is fixed, and res gets only protocolInfo,
            // unlike Cling, which reads both from the item and writes res size and duration when
            // set.
            sb.append("<item id=\"").append(escape(item.getId()))
                    .append("\" parentID=\"").append(escape(item.getParentID()))
                    .append("\" restricted=\"1\">")
                    .append("<dc:title>").append(escape(item.getTitle())).append("</dc:title>")
                    .append("<upnp:class>").append(VideoItem.CLASS).append("</upnp:class>");
            for (Res res : item.getResources()) {
                sb.append("<res");
                if (res.getProtocolInfo() != null) {
                    sb.append(" protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append('"');
                }
                sb.append('>').append(escape(res.getValue())).append("</res>");
            }
            sb.append("</item>");
        }
        return sb.append("</DIDL-Lite>").toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
