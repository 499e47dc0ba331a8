package com.brivitro.sso;

import com.brivitro.sso.entity.SsoErrorEntity;

/**
 * 发送短信回调
 */
public interface SendSmsCallBack {
    /**
     *  发送成功
     */
    void onSuccess();

    /**
     *  发送失败
     * @param error
     */
    void onError(SsoErrorEntity error);
}
