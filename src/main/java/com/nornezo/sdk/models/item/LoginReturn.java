/*
 * Plain holder of phone and openId, both null until set. Gson writes and reads it by these field
 * names when it is stored as JSON.
 */
package com.nornezo.sdk.models.item;

/**
 * 登录用户: the signed-in user, kept as Gson JSON in the preference "UserInfo".
 */
public class LoginReturn {
    private String phone;
    private String openId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
