/*
 * Keeps access token, openid and refresh token under fixed keys in the private preferences file
 * named sso. Every instance from init wraps that same file, so values saved through one are seen
 * by all. Getters return an empty string for a key never saved.
 */
package com.brivitro.sso.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 在SharedPreferences中保存Token、Openid和RefreshToken
 */
public class SpUtils {
    private static final String TOKEN = "access_token";
    private static final String OPENID = "openid";
    private static final String REFRESH_TOKEN = "refresh_token";

    private final SharedPreferences preferences;

    /**
     * init builds a new wrapper on each call; state lives only in the file.
     */
    private SpUtils(Context context) {
        preferences = context.getSharedPreferences("sso", Context.MODE_PRIVATE);
    }

    public static SpUtils init(Context context) {
        return new SpUtils(context);
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void saveToken(String token) {
        // apply updates memory at once and writes to disk later, so a get right after already sees
        // the value.
        preferences.edit().putString(TOKEN, token).apply();
    }

    public String getOpenid() {
        return preferences.getString(OPENID, "");
    }

    public void saveOpenid(String openid) {
        preferences.edit().putString(OPENID, openid).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN, "");
    }

    public void saveRefreshToken(String refreshToken) {
        preferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }
}
