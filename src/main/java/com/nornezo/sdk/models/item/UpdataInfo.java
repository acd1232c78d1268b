/*
 * Holds the update check's reply through getters only. Unset strings read null, and an absent
 * force flag reads false.
 */
package com.nornezo.sdk.models.item;

/**
 * 版本更新信息: the update check's JSON reply (field names are its keys).
 */
public class UpdataInfo {
    private String versionCode;
    private String versionName;
    private String update;
    private boolean force;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdate() {
        return update;
    }

    public boolean getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
