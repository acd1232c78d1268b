/*
 * Holds one episode and its renditions. listFrom reads the series_items list of a content detail.
 * For each series_item it reads code, index and item_name, then hands the same element to
 * MediaFile.listFrom for its media_files.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集: one episode of a content detail; index is the episode number as text ("1", "2", ...).
 */
public class SeriesItem extends BaseBean {
    private String code = "";
    private String index = "";
    private String item_name = "";
    /**
     * Starts empty, so an episode built without a reply still returns a list. listFrom replaces it
     * with that episode's renditions, and the getter returns this list itself.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }

    public String getItem_name() {
        return item_name;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    /** Reads the series_items list under parent. */
    static List<SeriesItem> listFrom(Element parent) {
        List<SeriesItem> list = new ArrayList<>();
        // One SeriesItem per series_item, kept in reply order. Only the first series_items element
        // is read.
        for (Element e : Xml.items(parent, "series_items", "series_item")) {
            SeriesItem s = new SeriesItem();
            s.code = Xml.text(e, "code", "");
            s.index = Xml.text(e, "index", "");
            s.item_name = Xml.text(e, "item_name", "");
            s.mediaFiles = MediaFile.listFrom(e);
            list.add(s);
        }
        return list;
    }
}
