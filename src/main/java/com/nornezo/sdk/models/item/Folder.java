/*
 * Holds one catalogue folder and fills it from an XML reply through Xml, reading only the root
 * element's direct children by their snake_case names.
 */
package com.nornezo.sdk.models.item;

import org.w3c.dom.Element;

/**
 * 栏目: one catalogue folder. The fields are public because some callers use them directly;
 * the getters return the same values.
 */
public class Folder {
    public String code = "";
    public String name = "";
    public String parent_folder_code = "";
    public String url = "";
    /** null when the folder has no icon. */
    public String icon_url;
    /** "0" means hidden. */
    public String visible = "";

    /**
     * Reads a folder reply (root folder with direct children) into this object. Bad input
     * leaves the values as they were.
     */
    public void toXml(String xml) {
        Element e = Xml.root(xml);
        if (e == null) {
            return;
        }
        // A well-formed reply that lacks one of these elements resets that field to "", so only
        // text that fails to parse keeps the earlier values.
        code = Xml.text(e, "code", "");
        name = Xml.text(e, "name", "");
        parent_folder_code = Xml.text(e, "parent_folder_code", "");
        url = Xml.text(e, "url", "");
        icon_url = Xml.text(e, "icon_url", "");
        // A missing icon_url and an empty one both become null; for example "<icon_url>
        // </icon_url>" trims to "" and so reads as no icon.
        if (icon_url.length() == 0) {
            icon_url = null;
        }
        visible = Xml.text(e, "visible", "");
    }

    public String getCode() {
        return code;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVisible() {
        return visible;
    }
}
