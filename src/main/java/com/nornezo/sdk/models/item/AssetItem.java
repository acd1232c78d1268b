/*
 * A single public field, read and written directly; it is null until assigned.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

/**
 * 推送内容: the payload of a push message; info holds the detail URL.
 */
public class AssetItem extends BaseBean {
    public String info;
}
