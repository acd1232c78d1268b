/*
 * Each field name is a JSON key, so renaming a field changes what is sent and read.
 * RequestAndParserXml serializes a whole instance for the add-collection, add-history,
 * modify-history and add-download values. Every field that has been set is therefore sent; by
 * Gson's default, null String fields are left out, while the two long fields are always written,
 * as 0 when never set. collection_id, downLoad_id and createtime have no setters, so they carry
 * only what Gson read from a reply.
 */
package com.nornezo.nongken.bean;

/**
 * 用户中心记录: one favourite, play history or download record of the user centre.
 * Read and written with Gson, so the field names are the JSON keys.
 */
public class CollectionJsonObj {
    private String collection_id;
    private String history_id;
    private String downLoad_id;
    private String content_id;
    private String content_name;
    private String parent_content_id;
    private String parent_content_name;
    private String column_id;
    private String column_name;
    private String content_url;
    private String icon;
    private String content_sequence;
    private String content_type;
    /**
     * Primitive: a reply without this key leaves 0, and a serialized record always carries a
     * value.
     */
    private long content_progress;
    private long content_length;
    /** Epoch milliseconds as text. */
    private String createtime;

    public String getCollection_id() {
        return collection_id;
    }

    public String getHistory_id() {
        return history_id;
    }

    /**
     * The only record id with a setter, so it is the one id a caller can put into an outgoing
     * record before serializing it.
     */
    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getDownLoad_id() {
        return downLoad_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getParent_content_id() {
        return parent_content_id;
    }

    public void setParent_content_id(String parent_content_id) {
        this.parent_content_id = parent_content_id;
    }

    public void setParent_content_name(String parent_content_name) {
        this.parent_content_name = parent_content_name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent_sequence() {
        return content_sequence;
    }

    public void setContent_sequence(String content_sequence) {
        this.content_sequence = content_sequence;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public long getContent_progress() {
        return content_progress;
    }

    public void setContent_progress(long content_progress) {
        this.content_progress = content_progress;
    }

    public long getContent_length() {
        return content_length;
    }

    public void setContent_length(long content_length) {
        this.content_length = content_length;
    }

    public String getCreatetime() {
        return createtime;
    }
}
