/*
 * Carries the mobile_phone value of a send-code result, read through its single getter.
 */
package com.brivitro.sso.entity;

/**
 * 发送验证码的结果
 */
public class SendSmsEntity {
    private String mobile_phone;

    public String getMobile_phone() {
        return mobile_phone;
    }
}
