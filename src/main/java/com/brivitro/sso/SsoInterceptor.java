/*
 * OkHttp interceptor that stamps the current token from the Sso singleton onto each request, then
 * handles a 403 by refreshing the token once and retrying once. The refresh runs synchronously on
 * the calling thread through Sso.refreshToken. A failed refresh notifies the listener and fails
 * the call with an IOException. Tokens are shared through the Sso singleton, which must be
 * initialised first. refreshToken is synchronized, so concurrent 403s queue and a thread arriving
 * after another's refresh can reuse the new token.
 */
package com.brivitro.sso;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.SsoInfoEntity;

import java.io.IOException;

public class SsoInterceptor implements Interceptor {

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
    public Response intercept(Chain chain) throws IOException {
        // 只记录主机，避免把地址中的access_token写进日志
        Log.d("sso", Thread.currentThread().getId() + ":我在拦截：" + chain.request().url().host());

        Response response = chain.proceed(newRequestWithToken(chain.request()));

        // Only 403 takes the refresh path; any other status, including 401, is returned unchanged.
        if (REFRESH_CODE == response.code()) {

            //确认403异常 并不是刷新Token失败
            if (isSsoRefreshError(response)) {
                Log.d("sso", Thread.currentThread().getId() + ":刷Token的错误");
                // A 403 whose body says invalid_grant is passed back without refreshing, so a
                // rejected refresh token does not start another refresh.
                return response;
            }

            boolean refreshTokenSuccess = refreshToken(response);

            if (refreshTokenSuccess) {

                Log.d("sso", Thread.currentThread().getId() + ":刷Token成功");

                // response.request() is the request actually sent, still carrying the old token,
                // so it is rebuilt with the new one. The retry is made only once, and its
                // response, even another 403, is returned as is.
                Request newRequest = newRequestWithToken(response.request());

                Log.d("sso", Thread.currentThread().getId() + ":再次发起请求");
                response = chain.proceed(newRequest);
            } else {

                Log.d("sso", Thread.currentThread().getId() + ":刷Token失败，退出登录");

                //如果刷新失败说明需要重新登录
                if (listener != null) {
                    // listener is optional; when set, it hears of the failure before the call
                    // fails with an IOException.
                    listener.refreshError();
                }
                throw new IOException("");
            }

        } else {

            Log.d("sso", Thread.currentThread().getId() + ":不是403");
        }
        return response;
    }


    private Request newRequestWithToken(Request originalRequest) {
        Request newRequest;

        // A non-empty access_token query gets its value replaced, e.g. ?access_token=old becomes
        // ?access_token= plus the stored token. Otherwise X-Token and X-Openid headers are set,
        // replacing any existing ones.
        String accessToken = originalRequest.url().queryParameter("access_token");
        boolean isContainToken = !TextUtils.isEmpty(accessToken);
        if (isContainToken) {
            HttpUrl uri = originalRequest.url().newBuilder()
                    .setQueryParameter("access_token", Sso.getInstance().getAccessToken())
                    .build();

            newRequest = originalRequest.newBuilder()
                    .url(uri)
                    .build();
        }

        //header里面添加TOKEN
        else {

            newRequest = originalRequest.newBuilder()
                    .header(HEADER_TOKEN, Sso.getInstance().getAccessToken())
                    .header(HEADER_OPENID, Sso.getInstance().getOpenId())
                    .header("Connection", "false")
                    .build();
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
    private boolean isSsoRefreshError(Response response) {
        boolean isRefreshError = false;
        try {
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response; a non-JSON body or a different error value leaves the result
            // false.
            String errorStr = response.peekBody(Long.MAX_VALUE).string();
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
    private synchronized boolean refreshToken(Response response) {

        boolean isRefreshSuccess = false;
        // Read from the request that got the 403; it is null for requests that carried the token
        // in the query, so those always go on to a real refresh.
        String headerAccessToken = response.request().header(HEADER_TOKEN);


        String localAccessToken = Sso.getInstance().getAccessToken();
        // Storage holding a different non-empty token means another thread refreshed while this
        // one waited on the lock, so the stored token is reused without a network call.
        if (!TextUtils.isEmpty(localAccessToken) && !TextUtils.isEmpty(headerAccessToken) && !localAccessToken.equals(headerAccessToken)) {
            isRefreshSuccess = true;
        } else {
            try {
                // blockingFirst waits on this OkHttp thread for the refresh response; a network or
                // HTTP error surfaces as an exception and leaves the result false.
                SsoInfoEntity body = Sso.getInstance().refreshToken().blockingFirst();
                // A response without refresh_token wipes the stored login and reports failure;
                // otherwise all three values are saved before the retry reads them.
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
