/*
 * User record holding openid and username, read through getters only.
 */
package com.brivitro.sso.entity;

/**
 * 用户信息
 */
public class UserInfoEntity {
    private String openid;
    private String username;

    public String getOpenid() {
        return openid;
    }

    public String getUsername() {
        return username;
    }
}
