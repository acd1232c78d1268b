/*
 * Carries the title, text, image URL and link the share panel sends; a plain holder whose fields
 * stay null until set and are never checked here.
 */
package com.nornezo.nongken.model;

/**
 * 分享内容: what the share panel shares.
 */
public class ShareModel {
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
