/*
 * One orderable package as Gson reads it from a reply; price is kept as the text received.
 */
package com.nornezo.nongken.bean;

/**
 * 产品信息: an orderable data package, read with Gson (field names are the JSON keys).
 */
public class ProductInfo {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    /** Only status 2 is offered. */
    public int status;
}
