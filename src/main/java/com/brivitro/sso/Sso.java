/*
 * Single shared client for single sign-on. init configures it from an environment, app id, scope
 * and OkHttp client, and builds the Retrofit SsoApi that every network method delegates to. init
 * must run before any instance method, because ssoApi and spUtils are only assigned there. Login
 * methods build the Authorization value (an RSA-encrypted secret or an SMS code) and send it with
 * the device id and local IP. Tokens and openid sit in fields backed by SpUtils: setters write
 * through, and getters reload from storage when a field is empty. Two static helpers hand login to
 * an external app by URL and read the tokens back from its callback intent.
 */
package com.brivitro.sso;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import com.brivitro.sso.entity.SendSmsEntity;
import com.brivitro.sso.entity.SsoInfoEntity;
import com.brivitro.sso.entity.UserInfoEntity;
import com.brivitro.sso.entity.WebTokenEntity;
import com.brivitro.sso.utils.Base64Util;
import com.brivitro.sso.utils.IPUtil;
import com.brivitro.sso.utils.RSAUtil;
import com.brivitro.sso.utils.SpUtils;
import com.brivitro.sso.utils.UuidUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;

public class Sso {

    /**
     * 用来获取单例对象实例
     */
    private static Sso instance = new Sso();

    /**
     * 设备唯一标识
     */
    private String uuid;

    /**
     *  用于获取单点登陆的API。
     */
    private SsoApi ssoApi;


    /**
     * Default only; init overwrites it with its scope argument, as it does response_type.
     */
    private String scope = "userinfo,usercert,usercontact,user_id,node_id"; // 多个用逗号分隔

    private String response_type = "token";

    private String baseUrl;

    private String appId;

    // 单点登陆后获取的Token
    private String openId;

    /**
     * In-memory copies of the values kept by SpUtils; an empty field means not loaded, so the
     * getters fall back to storage.
     */
    private String accessToken;

    private String refreshToken;

    private SpUtils spUtils;

    private Sso() {
    }

    /**
     * Sets every config field from the arguments and returns this for chaining; calling it again
     * rebuilds ssoApi against the new environment.
     */
    public Sso init(Context context, SsoEnvironment environment, String appId, String response_type, String scope, OkHttpClient client) {
        this.baseUrl = environment.getUrl();
        this.appId = appId;
        this.response_type = response_type;
        this.scope = scope;

        spUtils = SpUtils.init(context);

        // Device id, later sent as the X-Device-Id header on logins and account selection.
        uuid = UuidUtil.getIdentity(context);

        // Retrofit runs on the caller's OkHttpClient, so interceptors on it, such as
        // SsoInterceptor, see every SsoApi call; Gson parses bodies and the RxJava2 adapter makes
        // each method return an Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(environment.getUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        ssoApi = retrofit.create(SsoApi.class);

        return this;
    }


    /**
     * 获得单例对象
     */
    public static Sso getInstance() {
        return instance;
    }

    /**
     * 公钥
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1urQo4aFS7kIuCsHSnArGYftEVoXTBosCQG+sCPDv6owvITvaMy5usPiI5r155iYt/PLqE823nT5OqEgTW6Y1zhLHWrEkf2TR003+moIoF8st5iOhSZvsGwHOciL5tur9ur0xoXhxukK4YjZliHYpZVJrV7PPvmjoUbdIr1IjQf8YTXtwGYh4Ic5tEARejSfxDFDSs5V5kcVRoLXCPFtTResWg2CseO0RoxCM/uBQp4ZTBRbuKDQxUrsX0BfvzL85OaYDSKZeoFNrDkeji6vGhFjRRD4IMdGuLImhC8IvcsCA9GFcgX3zy55UYLterdwgBSHueSTrwq4psp9DLu/AQIDAQAB";

    /**
     * 生成秘钥Token
     *
     * @param username
     * @param password
     * @return String
     */
    private String createSecret(String username, String password) {

        PublicKey publicKey = null;
        try {
            publicKey = RSAUtil.loadPublicKey(Sso.PUBLIC_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each part is Uri-encoded before joining, so a colon inside it becomes %3A and the single
        // literal colon stays the separator; e.g. user a:b with password p gives a%3Ab:p before
        // encryption.
        byte[] plainBytes = (Uri.encode(username) + ":" + Uri.encode(password)).getBytes();
        byte[] cipherData = RSAUtil.encryptData(plainBytes, publicKey);
        // The RSA ciphertext is Base64-encoded and prefixed with the Secret scheme to form the
        // Authorization header value.
        String cipher = Base64Util.encode(cipherData);

        return "Secret " + cipher;
    }


    /**
     * 短信验证码登陆
     */
    public Observable<SsoInfoEntity> smsLogin(String tel, String code) {
        // Phone and code are joined by a colon exactly as given; e.g. tel 123 and code 456 give
        // Smsotp 123:456.
        String tokenParam = "Smsotp " + tel + ":" + code;
        // Same endpoint as accountLogin; only the scheme and content of the Authorization value
        // differ.
        return ssoApi.smsLogin(appId, response_type, scope, tokenParam, IPUtil.getIPAddress(), uuid);
    }

    /**
     * 普通账号登陆
     */
    public Observable<SsoInfoEntity> accountLogin(String username, String password) {
        String tokenParam = createSecret(username, password);
        return ssoApi.accountLogin(appId, response_type, scope, tokenParam, IPUtil.getIPAddress(), uuid);
    }

    /**
     * 跳转到外部应用进行安全登陆
     *
     * @param redirectUri 回调地址，sso登陆成功后会跳到这里,app可以通过scheme或者App
     *                    link的方式把这个地址注册成应用的地址
     */
    public static void serectLogin(Context context, String appid, String redirectUri, String scope) throws UnsupportedEncodingException {

        // URLEncoder form-encodes, so commas become %2C and spaces become plus signs; e.g.
        // userinfo,user_id becomes userinfo%2Cuser_id.
        String scopeEncode = URLEncoder.encode(scope, "UTF-8");
        String redirectEncode = URLEncoder.encode(redirectUri, "UTF-8");
        // Being static, this ignores init: response_type is fixed to token and state is
        // secure_login.
        String connectUrl = String.format("ssoconnect://connect.sso.example/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=token&scope=%s&state=secure_login", appid, redirectEncode, scopeEncode);
        Intent intent = new Intent();
        // Needed when context is not an Activity, since Android rejects startActivity from other
        // contexts without a new task; if no app handles the ssoconnect scheme, startActivity
        // throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(connectUrl));
        context.startActivity(intent);

    }

    /**
     * 在回调监听中获取返回的token参数
     */
    public static SsoInfoEntity parseSecretLogin(Intent intent) {
        // Stays null when the intent, its data or a non-empty access_token is missing; even when
        // built, refresh_token and openid may be null. Nothing is persisted here; that is left to
        // saveSsoInfo.
        SsoInfoEntity ssoInfoEntity = null;
        if (null != intent) {
            Uri data = intent.getData();
            if (null != data) {
                String access_token = data.getQueryParameter("access_token");
                if (!TextUtils.isEmpty(access_token)) {
                    String refresh_token = data.getQueryParameter("refresh_token");
                    String openid = data.getQueryParameter("openid");
                    data.getQueryParameter("scope");


                    ssoInfoEntity = new SsoInfoEntity();
                    ssoInfoEntity.setOpenid(openid);
                    ssoInfoEntity.setAccess_token(access_token);
                    ssoInfoEntity.setRefresh_token(refresh_token);
                }

            }
        }

        return ssoInfoEntity;
    }


    /**
     * 在列表中选中一个，刷新Token
     */
    public Observable<SsoInfoEntity> multipleAccountLogin(String token, String id) {
        // The chosen id goes out as the username query and token as the X-Access-Token header,
        // along with the device id.
        return ssoApi.multipleAccountLogin(uuid, token, id);
    }

    /**
     * 获取用户信息
     */
    public Observable<UserInfoEntity> getUserInfo(String accessToken, String openid) {
        // The token is passed explicitly, but when SsoInterceptor is on the client it replaces
        // this access_token query with the stored token.
        return ssoApi.getUserInfo(accessToken, openid);
    }


    /**
     * sessionagent
     */
    public Observable<WebTokenEntity> getWebToken() {
        // Uses the stored token via getAccessToken, which may reload it from SpUtils.
        return ssoApi.getWebToken(getAccessToken());
    }

    public String getUrlScheme() {
        // Parses baseUrl on every call, so init must have run first; getUrlHost works the same
        // way.
        return HttpUrl.parse(baseUrl).scheme();
    }

    public String getUrlHost() {
        return HttpUrl.parse(baseUrl).host();
    }

    /**
     * 获取短信验证的code
     */
    public Observable<SendSmsEntity> sendLoginVerifyCode(String mobile) {
        return ssoApi.sendLoginCode(appId, mobile);
    }

    /**
     * 刷新Token
     */
    public Observable<SsoInfoEntity> refreshToken() {
        // Refresh_token grant with the stored refresh token; SsoInterceptor waits on this
        // synchronously when a request gets a 403.
        return ssoApi.refreshToken("refresh_token", getRefreshToken());
    }

    /**
     * 获得AccessToken
     */
    public String getAccessToken() {
        // An empty field, including after clearSsoInfo, triggers a read from SpUtils on every call
        // until a non-empty value is returned.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = spUtils.getToken();
        }

        return accessToken;
    }

    /**
     * 设置AccessToken
     */
    public void setAccessToken(String accessToken) {
        // Updates the field and SpUtils together so both hold the same value; the other two
        // setters work the same way.
        this.accessToken = accessToken;
        spUtils.saveToken(this.accessToken);
    }

    /*
    获取Openid
    */
    public String getOpenId() {
        if (TextUtils.isEmpty(openId)) {
            openId = spUtils.getOpenid();
        }

        return openId;
    }


    /*
    设置Openid
    */
    public void setOpenId(String openId) {
        this.openId = openId;
        spUtils.saveOpenid(this.openId);
    }

    /**
     * 获得RefreshToken
     */
    public String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = spUtils.getRefreshToken();
        }

        return refreshToken;
    }

    /**
     * 设置RefreshToken
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        spUtils.saveRefreshToken(this.refreshToken);
    }

    /**
     * 保存Sso登陆信息（登陆成功后调用）
     */
    public void saveSsoInfo(String accessToken, String openId, String refreshToken) {
        // Each setter persists its value to SpUtils immediately, in this order.
        setAccessToken(accessToken);
        setOpenId(openId);
        setRefreshToken(refreshToken);
    }

    /**
     * 清除授权信息（刷新失败调用）
     */
    public void clearSsoInfo() {
        // Stores empty strings rather than removing entries; the getters then see an empty field
        // and fall back to whatever SpUtils returns.
        setAccessToken("");
        setOpenId("");
        setRefreshToken("");
    }
}
