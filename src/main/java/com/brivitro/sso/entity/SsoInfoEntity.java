/*
 * Parsed login result. The three token fields have setters; error and message have only getters.
 */
package com.brivitro.sso.entity;

/**
 * 登陆信息：成功时有token，失败时有error和message
 */
public class SsoInfoEntity {
    /**
     * Underscored names match the JSON keys that Gson maps by field name, as in SsoStore.saveSso.
     */
    private String access_token;
    private String refresh_token;
    private String openid;
    private String error;
    private String message;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
