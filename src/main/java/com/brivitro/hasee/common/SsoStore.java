package com.brivitro.hasee.common;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.brivitro.sso.Sso;
import com.brivitro.sso.entity.SsoInfoEntity;

/**
 * Keeps the login result: the JSON in SharedPreferences, the tokens in Sso.
 */
public final class SsoStore {
    public static final String SSO_KEY = "sso_info";

    public static void saveSso(String json) {
        SPUtils.getInstance().put(SSO_KEY, json);
        SsoInfoEntity info = new Gson().fromJson(json, SsoInfoEntity.class);
        Sso.getInstance().saveSsoInfo(info.getAccess_token(), info.getOpenid(), info.getRefresh_token());
    }
}
