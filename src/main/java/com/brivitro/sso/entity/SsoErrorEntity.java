/*
 * Error body of the SSO service, with a fallback for errors that carry none.
 */
package com.brivitro.sso.entity;

import com.google.gson.Gson;

import retrofit2.HttpException;

/**
 * 单点登陆服务的错误信息
 */
public class SsoErrorEntity {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 服务返回错误时用它的错误信息，否则给出一般提示
     */
    public static SsoErrorEntity handle(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                // Parses the HTTP error body as JSON into error and message.
                SsoErrorEntity entity = new Gson().fromJson(((HttpException) throwable).response().errorBody().string(), SsoErrorEntity.class);
                // Gson returns null for an empty body, which falls through to the generic entity.
                if (entity != null) {
                    return entity;
                }
            } catch (Exception e) {
                // Any read or parse failure also ends with the generic message and a null error.
                e.printStackTrace();
            }
        }
        SsoErrorEntity entity = new SsoErrorEntity();
        entity.message = "登录失败，请稍后再试";
        return entity;
    }
}
