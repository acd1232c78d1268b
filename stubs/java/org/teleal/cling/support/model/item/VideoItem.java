// Replacement for the Cling (UPnP) DIDL-Lite classes this app calls, written from its callers; not the library's code.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Cling's DIDL video item (UPnP class object.item.videoItem), written from this
 * app's callers; not the library's code.
 */
public class VideoItem {
    /**
     * A plain String here; Cling's CLASS is a DIDLObject.Class holding this value.
     */
    public static final String CLASS = "object.item.videoItem";

    private String mId;
    private String mParentID;
    private String mTitle;
    private final List<Res> mResources = new ArrayList<>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getParentID() {
        return mParentID;
    }

    public void setParentID(String parentID) {
        mParentID = parentID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void addResource(Res res) {
        mResources.add(res);
    }

    public List<Res> getResources() {
        return mResources;
    }

    public Res getFirstResource() {
        return mResources.isEmpty() ? null : mResources.get(0);
    }
}
