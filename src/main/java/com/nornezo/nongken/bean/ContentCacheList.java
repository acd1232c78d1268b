/*
 * A Serializable holder for a folder's Content list; writing it succeeds only when every list
 * element is itself serializable, and the list starts empty rather than null.
 */
package com.nornezo.nongken.bean;

import com.nornezo.sdk.models.item.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目内容缓存: a folder's content list kept in the file cache.
 */
public class ContentCacheList implements Serializable {
    private List<Content> contentlist = new ArrayList<>();

    public List<Content> getContentlist() {
        return contentlist;
    }

    /**
     * Keeps the caller's list reference itself.
     */
    public void setContentlist(List<Content> contentlist) {
        this.contentlist = contentlist;
    }
}
