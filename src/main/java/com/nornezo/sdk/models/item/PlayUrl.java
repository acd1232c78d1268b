/*
 * Holds the type of one play URL; the type defaults to "" and has no setter.
 */
package com.nornezo.sdk.models.item;

/**
 * 播放地址: one play URL of a content, by type ("IOS", "IPHONE", "H.265", "TS").
 */
public class PlayUrl {
    private String type = "";

    public String getType() {
        return type;
    }
}
