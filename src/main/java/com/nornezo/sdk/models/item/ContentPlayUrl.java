/*
 * Holds the play URLs of one content as a list of PlayUrl entries. The getter returns the same
 * mutable list, never a copy.
 */
package com.nornezo.sdk.models.item;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容播放地址: the play URLs of a content.
 */
public class ContentPlayUrl {
    private List<PlayUrl> playUrls = new ArrayList<>();

    public List<PlayUrl> getPlayUrls() {
        return playUrls;
    }
}
