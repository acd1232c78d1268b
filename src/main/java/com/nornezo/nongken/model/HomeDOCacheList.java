/*
 * Serializable wrapper holding the home-page sections as one object so they can be cached
 * together; the setter replaces the list reference.
 */
package com.nornezo.nongken.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页缓存的DO
 */
public class HomeDOCacheList implements Serializable {
    List<HomeDO> homeDOlist = new ArrayList<HomeDO>();

    public HomeDOCacheList() {

    }

    public List<HomeDO> getHomeDOlist() {
        return homeDOlist;
    }

    public void setHomeDOlist(List<HomeDO> homeDOlist) {
        this.homeDOlist = homeDOlist;
    }

}
