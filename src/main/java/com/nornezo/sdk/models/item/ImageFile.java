/*
 * Holds one image of a content. listFrom builds the images from whichever list element the caller
 * names, making one ImageFile per image_file child.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片: one image of a content, with its type code ("1".."9") and URL.
 */
public class ImageFile extends BaseBean {
    private String type = "";
    private String url = "";

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** Reads the image_file items of the list element listName under parent. */
    static List<ImageFile> listFrom(Element parent, String listName) {
        List<ImageFile> list = new ArrayList<>();
        // Only the first list element named listName is read, and a missing one gives an empty
        // list. A missing type or url child leaves that field as "".
        for (Element e : Xml.items(parent, listName, "image_file")) {
            ImageFile f = new ImageFile();
            f.type = Xml.text(e, "type", "");
            f.url = Xml.text(e, "url", "");
            list.add(f);
        }
        return list;
    }
}
