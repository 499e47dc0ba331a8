/*
 * Wraps one token string, exposed only through its getter.
 */
package com.brivitro.sso.entity;

/**
 * 网页使用的Token
 */
public class WebTokenEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
