/*
 * Parses one content-list reply into a count and a list of Content, each entry built by
 * Content.from.
 */
package com.nornezo.sdk.models.item;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表: one page of a content-list reply and the total number of matches.
 */
public class ContentListBean {
    private int items;
    private List<Content> contentList = new ArrayList<>();

    /**
     * Reads a content-list reply (root with direct children items and content) into this bean.
     * Bad input leaves an empty list and 0 items.
     */
    public void toXml(String xml) {
        // Reset first, so a reused bean never mixes an earlier page with the new one or keeps the
        // earlier count.
        contentList = new ArrayList<>();
        items = 0;
        Element root = Xml.root(xml);
        if (root == null) {
            return;
        }
        try {
            // Read separately from the content elements, so it need not equal contentList.size().
            // For example, "120" gives 120, and a non-number gives 0.
            items = Integer.parseInt(Xml.text(root, "items", "0"));
        } catch (NumberFormatException e) {
            items = 0;
        }
        // Each content element is appended in the order Xml.children returns it.
        for (Element e : Xml.children(root, "content")) {
            contentList.add(Content.from(e));
        }
    }

    public List<Content> getContentList() {
        return contentList;
    }

    public int getItems() {
        return items;
    }
}
