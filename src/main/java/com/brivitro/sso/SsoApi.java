/*
 * Retrofit declarations of the SSO HTTP endpoints, each path relative to the environment base URL,
 * each returning an RxJava Observable of a Gson-parsed entity. Sso fills in every argument; the
 * two login methods share the authorize endpoint and differ only in the Authorization value Sso
 * builds. Endpoints that take an access_token query get that value swapped for the stored token by
 * SsoInterceptor, while the others receive the token as X-Token and X-Openid headers.
 */
package com.brivitro.sso;

import io.reactivex.Observable;

import com.brivitro.sso.entity.SendSmsEntity;
import com.brivitro.sso.entity.SsoInfoEntity;
import com.brivitro.sso.entity.UserInfoEntity;
import com.brivitro.sso.entity.WebTokenEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * X-Webrtc-Addrs carries the local IP from IPUtil and X-Device-Id the device id;
 * multipleAccountLogin puts its account id in the username query, and refreshToken has no
 * access_token query, so it gets the header tokens.
 */
public interface SsoApi {
    /**
     * 通过短信登陆
     *
     */
    @Headers("Content-Type: application/json")
    @GET("oauth2/authorize")
    Observable<SsoInfoEntity> smsLogin(@Query("appid") String appid,
                                              @Query("response_type") String type,
                                              @Query("scope") String scope,
                                              @Header("Authorization") String token,
                                              @Header("X-Webrtc-Addrs") String addr,
                                              @Header("X-Device-Id") String uuid);

    /**
     * 通过密码登陆
     */
    @Headers("Content-Type: application/json")
    @GET("oauth2/authorize")
    Observable<SsoInfoEntity> accountLogin(@Query("appid") String appid,
                                                  @Query("response_type") String type,
                                                  @Query("scope") String scope,
                                                  @Header("Authorization") String token,
                                                  @Header("X-Webrtc-Addrs") String addr,
                                                  @Header("X-Device-Id") String uuid);
    /**
     * 多账号登陆
     *
     */
    @Headers("Content-Type: application/json")
    @POST("users/current/select")
    Observable<SsoInfoEntity> multipleAccountLogin(
            @Header("X-Device-Id") String uuid,
            @Header("X-Access-Token") String babelToken,
            @Query("username") String username);

    /**
     * 获取用户信息
     */
    @Headers("Content-Type: application/json")
    @GET("oauth2/userinfo")
    Observable<UserInfoEntity> getUserInfo(
            @Query("access_token") String accessToken,
            @Query("openid") String openId
    );

    /**
     * 获取WebToken
     */
    @Headers("Content-Type: application/json")
    @GET("token/sessionagent")
    Observable<WebTokenEntity> getWebToken(
            @Query("access_token") String accessToken);

    /**
     * 发送验证码
     */
    @Headers("Content-Type: application/json")
    @POST("login/sending-verify-code")
    Observable<SendSmsEntity> sendLoginCode(
            @Query("appid") String appid,
            @Query("mobile_phone") String mobilePhone
    );

    /**
     * 刷新TOKEN
     */
    @Headers("Content-Type: application/json")
    @GET("oauth2/token")
    Observable<SsoInfoEntity> refreshToken(
            @Query("grant_type") String grantType,
            @Query("refresh_token") String refreshToken
    );

}
