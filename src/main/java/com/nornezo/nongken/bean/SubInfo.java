/*
 * One active subscription as Gson reads it from a reply; price is kept as the text received, and
 * unsubscribe is 0 when the key is absent.
 */
package com.nornezo.nongken.bean;

/**
 * 订购信息: a current subscription, read with Gson (field names are the JSON keys).
 */
public class SubInfo {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    /** 1: cannot be unsubscribed in the app. */
    public int unsubscribe;
}
