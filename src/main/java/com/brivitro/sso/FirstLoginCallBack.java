package com.brivitro.sso;

import com.brivitro.sso.entity.SsoErrorEntity;

/**
 * @description: 首次登陆回调
 **/
public interface FirstLoginCallBack extends LoginCallBack {
    /**
     * 需要用户登录
     */
    void safeLogin(SsoErrorEntity error);
}
