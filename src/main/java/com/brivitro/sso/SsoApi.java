package com.brivitro.sso;

import a.a.e_2;

import com.brivitro.sso.entity.SendSmsEntity;
import com.brivitro.sso.entity.SsoInfoEntity;
import com.brivitro.sso.entity.UserInfoEntity;
import com.brivitro.sso.entity.WebTokenEntity;

import f.c.f_2;
import f.c.i;
import f.c.k;
import f.c.o;
import f.c.t;

public interface SsoApi {
    /**
     * 通过短信登陆
     *
     */
    @k(a = "Content-Type: application/json")
    @f_2(a = "oauth2/authorize")
    e_2<SsoInfoEntity> smsLogin(@t(a = "appid") String appid,
                                              @t(a = "response_type") String type,
                                              @t(a = "scope") String scope,
                                              @i(a = "Authorization") String token,
                                              @i(a = "X-Webrtc-Addrs") String addr,
                                              @i(a = "X-Device-Id") String uuid);

    /**
     * 通过密码登陆
     */
    @k(a = "Content-Type: application/json")
    @f_2(a = "oauth2/authorize")
    e_2<SsoInfoEntity> accountLogin(@t(a = "appid") String appid,
                                                  @t(a = "response_type") String type,
                                                  @t(a = "scope") String scope,
                                                  @i(a = "Authorization") String token,
                                                  @i(a = "X-Webrtc-Addrs") String addr,
                                                  @i(a = "X-Device-Id") String uuid);
    /**
     * 多账号登陆
     *
     */
    @k(a = "Content-Type: application/json")
    @o(a = "users/current/select")
    e_2<SsoInfoEntity> multipleAccountLogin(
            @i(a = "X-Device-Id") String uuid,
            @i(a = "X-Access-Token") String babelToken,
            @t(a = "username") String username);

    /**
     * 获取用户信息
     */
    @k(a = "Content-Type: application/json")
    @f_2(a = "oauth2/userinfo")
    e_2<UserInfoEntity> getUserInfo(
            @t(a = "access_token") String accessToken,
            @t(a = "openid") String openId
    );

    /**
     * 获取WebToken
     */
    @k(a = "Content-Type: application/json")
    @f_2(a = "token/sessionagent")
    e_2<WebTokenEntity> getWebToken(
            @t(a = "access_token") String accessToken);

    /**
     * 发送验证码
     */
    @k(a = "Content-Type: application/json")
    @o(a = "login/sending-verify-code")
    e_2<SendSmsEntity> sendLoginCode(
            @t(a = "appid") String appid,
            @t(a = "mobile_phone") String mobilePhone
    );

    /**
     * 刷新TOKEN
     */
    @k(a = "Content-Type: application/json")
    @f_2(a = "oauth2/token")
    e_2<SsoInfoEntity> refreshToken(
            @t(a = "grant_type") String grantType,
            @t(a = "refresh_token") String refreshToken
    );

}
