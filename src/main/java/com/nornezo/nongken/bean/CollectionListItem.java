/*
 * Reads one page of user-centre records with Gson; both fields start non-null, so a reply lacking
 * "list" or "page" still yields an empty list and a Page whose total_page is 0.
 */
package com.nornezo.nongken.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心记录列表: one page of favourites or history, read with Gson.
 */
public class CollectionListItem {
    private List<CollectionJsonObj> list = new ArrayList<>();
    private Page page = new Page();

    public List<CollectionJsonObj> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }

    /**
     * 分页信息 of the reply.
     */
    public static class Page {
        private int total_page;

        public int getTotal_page() {
            return total_page;
        }
    }
}
