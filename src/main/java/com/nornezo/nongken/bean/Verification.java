/*
 * Collects the user-centre verification fields and signs them. The caller sets key, secret and
 * timestamp first, then calls setHashcode; the hash is computed once from the values present at
 * that moment and does not follow later changes.
 */
package com.nornezo.nongken.bean;

import com.nornezo.nongken.utils.Tools;

/**
 * 用户中心校验头: sent as Gson JSON with every user-centre call (field names are the keys).
 * The secret is transient: it only enters the hashcode, MD5(app_key + app_secret + timestamp).
 */
public class Verification {
    private String app_key;
    private transient String app_secret;
    private String timestamp;
    private String openId;
    private int srouce;
    private int user_id;
    private String hashcode;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    /** Sets the timestamp to now, in epoch milliseconds. */
    public void setTimestamp() {
        timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Hands out the same string that was signed, so values can be encrypted with the matching
     * timestamp.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSrouce(int srouce) {
        this.srouce = srouce;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /** Signs the key, secret and timestamp set before. */
    public void setHashcode() {
        // A field still null enters the concatenation as the text "null" rather than failing.
        hashcode = Tools.MD5(app_key + app_secret + timestamp);
    }
}
