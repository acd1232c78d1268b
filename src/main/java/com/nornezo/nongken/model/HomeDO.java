/*
 * Serializable home-page section: a type code, an optional advert item and a list of content
 * items.
 */
package com.nornezo.nongken.model;

import com.nornezo.sdk.models.item.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页DO
 */
public class HomeDO implements Serializable {
    public int type = 0;
    public Content advContent = null;
    public List<Content> contentList = new ArrayList<Content>();

}
