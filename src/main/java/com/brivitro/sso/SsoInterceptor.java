package com.brivitro.sso;

import android.text.TextUtils;
import android.util.Log;

import c.aa;
import c.ab;
import c.ai;
import c.am;

import com.google.gson.Gson;
import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.SsoInfoEntity;

import java.io.IOException;

public class SsoInterceptor implements ab {

    private static final int REFRESH_CODE = 403;   //单点登陆刷新的错误403

    private static final String HEADER_TOKEN = "X-Token";

    private static final String HEADER_OPENID = "X-Openid";

    private static final String SSO_REFRESH_ERROR = "invalid_grant";  // 刷新Token错误

    public interface ISsoRefreshListener {

        void refreshError();
    }


    final ISsoRefreshListener listener;


    public SsoInterceptor(ISsoRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public am intercept(ab.a_2 chain) throws IOException {
        // 只记录主机，避免把地址中的access_token写进日志
        Log.d("sso", Thread.currentThread().getId() + ":我在拦截：" + chain.a().a().f());

        am response = chain.a(newRequestWithToken(chain.a()));

        if (REFRESH_CODE == response.b()) {

            //确认403异常 并不是刷新Token失败
            if (isSsoRefreshError(response)) {
                Log.d("sso", Thread.currentThread().getId() + ":刷Token的错误");
                return response;
            }

            boolean refreshTokenSuccess = refreshToken(response);

            if (refreshTokenSuccess) {

                Log.d("sso", Thread.currentThread().getId() + ":刷Token成功");

                ai newRequest = newRequestWithToken(response.a());

                Log.d("sso", Thread.currentThread().getId() + ":再次发起请求");
                response = chain.a(newRequest);
            } else {

                Log.d("sso", Thread.currentThread().getId() + ":刷Token失败，退出登录");

                //如果刷新失败说明需要重新登录
                if (listener != null) {
                    listener.refreshError();
                }
                throw new IllegalArgumentException("");
            }

        } else {

            Log.d("sso", Thread.currentThread().getId() + ":不是403");
        }
        return response;
    }


    private ai newRequestWithToken(ai originalRequest) {
        ai newRequest;

        String accessToken = originalRequest.a().c("access_token");
        boolean isContainToken = !TextUtils.isEmpty(accessToken);
        if (isContainToken) {
            aa uri = originalRequest.a().o()
                    .c("access_token", Sso.getInstance().getAccessToken())
                    .c();

            newRequest = originalRequest.e()
                    .a(uri)
                    .a();
        }

        //header里面添加TOKEN
        else {

            newRequest = originalRequest.e()
                    .a(HEADER_TOKEN, Sso.getInstance().getAccessToken())
                    .a(HEADER_OPENID, Sso.getInstance().getOpenId())
                    .a("Connection", "false")
                    .a();
        }

        return newRequest;
    }

    /**
     * 查看返回结果是否是刷TOKEN失败的错误
     * 如果是刷新TOKEN的错误就不要刷新了
     *
     * @param response
     * @return
     */
    private boolean isSsoRefreshError(am response) {
        boolean isRefreshError = false;
        try {
            String errorStr = response.g().string();
            Gson gson = new Gson();
            SsoErrorEntity ssoErrorEntity = gson.fromJson(errorStr, SsoErrorEntity.class);
            if (SSO_REFRESH_ERROR.equals(ssoErrorEntity.getError())) {
                isRefreshError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRefreshError;
    }


    /**
     * 如果请求刷新TOKEN时Header头中的TOKEN和SpUtils中保存的不一致，则将不会重复刷新
     * 直接使用SpUtils中保存的
     */
    private synchronized boolean refreshToken(am response) {

        boolean isRefreshSuccess = false;
        String headerAccessToken = response.a().a(HEADER_TOKEN);


        String localAccessToken = Sso.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(localAccessToken) && !TextUtils.isEmpty(headerAccessToken) && !localAccessToken.equals(headerAccessToken)) {
            isRefreshSuccess = true;
        } else {
            try {
                SsoInfoEntity body = Sso.getInstance().refreshToken().b();
                if (TextUtils.isEmpty(body.getRefresh_token())) {
                    Sso.getInstance().clearSsoInfo();

                } else {
                    Sso.getInstance().saveSsoInfo(body.getAccess_token(), body.getOpenid(), body.getRefresh_token());
                    isRefreshSuccess = true;
                }
            } catch (Exception e) {
                Log.d("-", "刷Token异常：" + e.getMessage());
            }
        }

        return isRefreshSuccess;
    }

}
