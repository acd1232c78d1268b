/*
 * Holds one play URL, read from XML by listFrom and exposed read-only through getPlay_url.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道流: the stream of a live content detail.
 */
public class Channel extends BaseBean {
    /**
     * Starts as "", so a Channel created with new never returns null from getPlay_url.
     */
    private String play_url = "";

    public String getPlay_url() {
        return play_url;
    }

    /** Reads the channels list under parent. */
    static List<Channel> listFrom(Element parent) {
        // Builds a fresh list with one Channel per element from Xml.items, in that order; it stays
        // empty when there are none.
        List<Channel> list = new ArrayList<>();
        for (Element e : Xml.items(parent, "channels", "channel")) {
            Channel c = new Channel();
            c.play_url = Xml.text(e, "play_url", "");
            list.add(c);
        }
        return list;
    }
}
