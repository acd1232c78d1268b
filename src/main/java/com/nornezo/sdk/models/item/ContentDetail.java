/*
 * Filled in place by toXml from the text of a content-detail reply. Text fields come from child
 * elements of the same name, with ref_code, picture_url and static_url mapped to camel-case
 * fields. The five lists are built by ImageFile, MediaFile, SeriesItem, Channel and Topic. Getters
 * hand out the stored objects themselves, not copies, so changes made through a returned list
 * affect this detail.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情: the detail of one content (programme with episodes, live channel, topic, news).
 * Every text is "" and every list empty until read, so callers may use them at once.
 */
public class ContentDetail extends BaseBean {
    private String code = "";
    private String name = "";
    private String type = "";
    private String description = "";
    private String director = "";
    private String actors = "";
    private String original_country = "";
    private String viewpoints = "";
    private String publish_time = "";
    private String folder_codes = "";
    private String refCode = "";
    private String pictureUrl = "";
    private String activity = "";
    private String staticUrl = "";
    private List<ImageFile> imageFiles = new ArrayList<>();
    private List<MediaFile> mediaFiles = new ArrayList<>();
    private List<SeriesItem> seriesItems = new ArrayList<>();
    private List<Channel> channels = new ArrayList<>();
    private List<Topic> topic = new ArrayList<>();

    /**
     * Reads a content-detail reply (root content_detail) into this object. Bad input leaves the
     * values as they were.
     */
    public void toXml(String xml) {
        Element e = Xml.root(xml);
        if (e == null) {
            return;
        }
        // Once parsing succeeds, every field is overwritten. A field missing from the reply takes
        // whatever Xml.text returns with the "" fallback instead of keeping its earlier value.
        code = Xml.text(e, "code", "");
        name = Xml.text(e, "name", "");
        type = Xml.text(e, "type", "");
        description = Xml.text(e, "description", "");
        director = Xml.text(e, "director", "");
        actors = Xml.text(e, "actors", "");
        original_country = Xml.text(e, "original_country", "");
        viewpoints = Xml.text(e, "viewpoints", "");
        publish_time = Xml.text(e, "publish_time", "");
        folder_codes = Xml.text(e, "folder_codes", "");
        refCode = Xml.text(e, "ref_code", "");
        pictureUrl = Xml.text(e, "picture_url", "");
        activity = Xml.text(e, "activity", "");
        staticUrl = Xml.text(e, "static_url", "");
        // Each list is replaced by a new one, so a list fetched through a getter before this call
        // keeps the old entries and does not see the new reply.
        imageFiles = ImageFile.listFrom(e, "image_files");
        // MediaFile, SeriesItem, Channel and Topic find their own container elements; only
        // ImageFile is given its container name here.
        mediaFiles = MediaFile.listFrom(e);
        seriesItems = SeriesItem.listFrom(e);
        channels = Channel.listFrom(e);
        topic = Topic.listFrom(e);
    }

    public String getActivity() {
        return activity;
    }

    public String getActors() {
        return actors;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getFolder_codes() {
        return folder_codes;
    }

    public List<ImageFile> getImageFiles() {
        return imageFiles;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_country() {
        return original_country;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getRefCode() {
        return refCode;
    }

    public List<SeriesItem> getSeriesItems() {
        return seriesItems;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getViewpoints() {
        return viewpoints;
    }
}
