/*
 * Serializable category entry with id, parent id, display name, URL and icon fields. copy builds a
 * new object with every field assigned from this one, so changing a field on the copy leaves the
 * source unchanged.
 */
package com.nornezo.nongken.model;

import java.io.Serializable;

/**
 * 分类DO
 */
public class CategoryDO implements Serializable {
    public int index = 0;
    public String cid;// "1",
    public String pcid;// "0",
    public String name = "";
    public String url = "";
    public int ico = 0;
    public String type_name;// "menu"

    public CategoryDO copy() {
        CategoryDO c = new CategoryDO();
        c.index = this.index;
        c.cid = this.cid;
        c.pcid = this.pcid;
        c.name = this.name;
        c.url = this.url;
        c.ico = this.ico;
        c.type_name = this.type_name;
        return c;
    }

}
