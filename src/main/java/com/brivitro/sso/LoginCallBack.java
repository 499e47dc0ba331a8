/*
 * Login result callback: onSuccess receives the login info, onError the error entity.
 */
package com.brivitro.sso;

import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.SsoInfoEntity;

/**
 * @description: 登陆回调
 **/
public interface LoginCallBack {
    /**
     * 登陆成功，返回登陆信息
     */
    void onSuccess(SsoInfoEntity ssoInfoEntity);

    void onError(SsoErrorEntity error);


}
