/*
 * Callback for a web-token fetch: onSuccess delivers the token entity, onError the error.
 */
package com.brivitro.sso;

import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.WebTokenEntity;

/**
 * @description: 获取WebToken回调
 **/
public interface WebTokenCallBack {
    void onSuccess(WebTokenEntity webTokenEntity);

    void onError(SsoErrorEntity error);
}
