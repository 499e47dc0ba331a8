/*
 * Callback for a user-info fetch: onSuccess delivers the user info, onError the error.
 */
package com.brivitro.sso;

import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.UserInfoEntity;

/**
 * @description: 获取用户信息回调
 **/
public interface UserInfoCallBack {

    void onSuccess(UserInfoEntity userInfoEntity);

    void onError(SsoErrorEntity error);

}
