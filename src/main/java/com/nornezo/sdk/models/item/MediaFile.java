/*
 * Holds one rendition of an episode. listFrom reads the media_files list of a given element,
 * making one MediaFile per media_file child.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件: one playable rendition ("H.265", "IOS", "IPHONE", "TS") and its URL.
 */
public class MediaFile extends BaseBean {
    private String type = "";
    private String url = "";

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** Reads the media_files list under parent. */
    static List<MediaFile> listFrom(Element parent) {
        List<MediaFile> list = new ArrayList<>();
        // SeriesItem.listFrom passes each series_item element here, so every episode gets its own
        // renditions. A missing media_files list gives an empty list.
        for (Element e : Xml.items(parent, "media_files", "media_file")) {
            MediaFile f = new MediaFile();
            f.type = Xml.text(e, "type", "");
            f.url = Xml.text(e, "url", "");
            list.add(f);
        }
        return list;
    }
}
