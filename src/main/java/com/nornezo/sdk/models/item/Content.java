/*
 * A catalogue entry filled by from(Element) while a content list is parsed, then read through
 * getters. Setters let callers change the code, name, type, folder, tags and url afterwards.
 * copy() gives a separate instance whose fields can change without touching the original. Field
 * names follow the XML element names, except staticUrl and subCategory, which come from static_url
 * and sub_category.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容: one catalogue item (programme, live channel, topic, news ...) of a content list.
 * Every text is "" and the image list empty until set, so callers may use them at once.
 */
public class Content extends BaseBean {
    private String code = "";
    private String name = "";
    private String type = "";
    private String folder_code = "";
    private String tags = "";
    private String thumbnail = "";
    /**
     * Kept as the text of the items element; no number in it is parsed here.
     */
    private String items = "";
    private String update_items = "";
    private String viewpoints = "";
    private String actors = "";
    private String produced_year = "";
    private String original_country = "";
    private String create_time = "";
    private String activity = "";
    private String staticUrl = "";
    private String category = "";
    private String subCategory = "";
    private String url = "";
    /**
     * getImage_files returns this same list, so a caller that adds to or removes from it changes
     * this content.
     */
    private List<ImageFile> image_files = new ArrayList<>();

    /** A copy of this content with its own image list. */
    public Content copy() {
        Content c = new Content();
        c.code = code;
        c.name = name;
        c.type = type;
        c.folder_code = folder_code;
        c.tags = tags;
        c.thumbnail = thumbnail;
        c.items = items;
        c.update_items = update_items;
        c.viewpoints = viewpoints;
        c.actors = actors;
        c.produced_year = produced_year;
        c.original_country = original_country;
        c.create_time = create_time;
        c.activity = activity;
        c.staticUrl = staticUrl;
        c.category = category;
        c.subCategory = subCategory;
        c.url = url;
        c.image_files = new ArrayList<>(image_files);
        return c;
    }

    /** Reads one content element. */
    static Content from(Element e) {
        // Each field is read with "" passed to Xml.text as the fallback, so any fallback value is
        // "" and never null.
        Content c = new Content();
        c.code = Xml.text(e, "code", "");
        c.name = Xml.text(e, "name", "");
        c.type = Xml.text(e, "type", "");
        c.folder_code = Xml.text(e, "folder_code", "");
        c.tags = Xml.text(e, "tags", "");
        c.thumbnail = Xml.text(e, "thumbnail", "");
        c.items = Xml.text(e, "items", "");
        c.update_items = Xml.text(e, "update_items", "");
        c.viewpoints = Xml.text(e, "viewpoints", "");
        c.actors = Xml.text(e, "actors", "");
        c.produced_year = Xml.text(e, "produced_year", "");
        c.original_country = Xml.text(e, "original_country", "");
        c.create_time = Xml.text(e, "create_time", "");
        c.activity = Xml.text(e, "activity", "");
        // The XML element is static_url while the field is staticUrl; sub_category two lines below
        // is mapped the same way.
        c.staticUrl = Xml.text(e, "static_url", "");
        c.category = Xml.text(e, "category", "");
        c.subCategory = Xml.text(e, "sub_category", "");
        // Replaces the empty initial list with the list that ImageFile.listFrom builds from the
        // image_files element.
        c.image_files = ImageFile.listFrom(e, "image_files");
        return c;
    }

    public String getActivity() {
        return activity;
    }

    public String getActors() {
        return actors;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFolder_code() {
        return folder_code;
    }

    public void setFolder_code(String folder_code) {
        this.folder_code = folder_code;
    }

    public List<ImageFile> getImage_files() {
        return image_files;
    }

    public String getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_country() {
        return original_country;
    }

    public String getProduced_year() {
        return produced_year;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate_items() {
        return update_items;
    }

    public String getViewpoints() {
        return viewpoints;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
