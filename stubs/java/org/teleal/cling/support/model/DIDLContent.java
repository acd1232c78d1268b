// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.item.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Cling's DIDL-Lite document content (its items), written from this app's
 * callers; not the library's code.
 */
public class DIDLContent {
    private final List<VideoItem> mItems = new ArrayList<>();

    /**
     * Returns nothing, unlike Cling's addItem, which returns this content.
     */
    public void addItem(VideoItem item) {
        mItems.add(item);
    }

    public List<VideoItem> getItems() {
        return mItems;
    }
}
