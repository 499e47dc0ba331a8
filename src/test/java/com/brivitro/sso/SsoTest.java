/*
 * Exercises the Sso singleton and SsoInterceptor against the SSO server from WithSsoServer. The
 * tests cover SMS login, user info, account switching, web token, token refresh, error mapping,
 * parsing tokens from an intent, and how the interceptor attaches tokens and recovers from 403
 * replies. Sso.getInstance keeps the saved access token, openid and refresh token, so saveSsoInfo,
 * refreshToken and the interceptor all read and change the same state. Tests that need tokens the
 * server accepts call smsLogin first. Observables become plain values through blockingFirst, so
 * error paths are caught as RuntimeException and mapped with SsoErrorEntity.handle.
 */
package com.brivitro.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.Uri;

import com.brivitro.hasee.WithSsoServer;
import com.brivitro.sso.entity.SsoErrorEntity;
import com.brivitro.sso.entity.SsoInfoEntity;
import com.brivitro.sso.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The calls a caller makes through Sso, set up by App against the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SsoTest extends WithSsoServer {
    /**
     * Being a singleton, this is the same object whose saved tokens later calls and every
     * SsoInterceptor read.
     */
    private final Sso sso = Sso.getInstance();

    /**
     * Logs in by SMS in two steps: it sends a code to the number, then logs in with code 1234. It
     * saves the returned tokens, so calls that take no token argument use them.
     */
    private SsoInfoEntity smsLogin() {
        assertEquals("13800138000", sso.sendLoginVerifyCode("13800138000").blockingFirst().getMobile_phone());
        SsoInfoEntity info = sso.smsLogin("13800138000", "1234").blockingFirst();
        sso.saveSsoInfo(info.getAccess_token(), info.getOpenid(), info.getRefresh_token());
        return info;
    }

    @Test
    public void smsLoginUserInfoAccountSelectAndWebToken() {
        SsoInfoEntity info = smsLogin();
        UserInfoEntity user = sso.getUserInfo(info.getAccess_token(), info.getOpenid()).blockingFirst();
        assertEquals(info.getOpenid(), user.getOpenid());
        assertEquals("13800138000", user.getUsername());
        // The web token is fetched with the saved tokens and must be 32 characters long.
        assertEquals(32, sso.getWebToken().blockingFirst().getToken().length());

        // Switching to account bob with the current access token returns new tokens, and the user
        // info for those tokens names bob.
        SsoInfoEntity selected = sso.multipleAccountLogin(info.getAccess_token(), "bob").blockingFirst();
        assertEquals("bob", sso.getUserInfo(selected.getAccess_token(), selected.getOpenid()).blockingFirst().getUsername());
    }

    @Test
    public void serverErrorsReachCallersAsSsoErrorEntity() {
        try {
            // A wrong code makes the server answer invalid_client, and handle recovers that error
            // body from the thrown exception.
            sso.smsLogin("13800138000", "code").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            SsoErrorEntity error = SsoErrorEntity.handle(e);
            assertEquals("invalid_client", error.getError());
        }
        // An IOException carrying no server body maps to a fixed message instead of an error code.
        assertEquals("登录失败，请稍后再试", SsoErrorEntity.handle(new java.io.IOException("offline")).getMessage());
    }

    @Test
    public void refreshTokenRenewsKnownTokenOnlyAndTokensAreKept() {
        SsoInfoEntity info = smsLogin();
        // The saved refresh token yields a new access token for the same openid.
        SsoInfoEntity renewed = sso.refreshToken().blockingFirst();
        assertEquals(info.getOpenid(), renewed.getOpenid());
        assertTrue(!renewed.getAccess_token().equals(info.getAccess_token()));
        try {
            sso.refreshToken().blockingFirst();   // the kept refresh token was used up
            fail();
        } catch (RuntimeException e) {
            assertEquals("invalid_grant", SsoErrorEntity.handle(e).getError());
        }
        // Neither refresh replaced the saved refresh token, which still equals the one from login.
        assertEquals(info.getRefresh_token(), Sso.getInstance().getRefreshToken());
        // Clearing leaves empty strings rather than null. The scheme and host still come from the
        // configured server url, here http and 127.0.0.1.
        sso.clearSsoInfo();
        assertEquals("", sso.getAccessToken());
        assertEquals("", sso.getOpenId());
        assertEquals("http", sso.getUrlScheme());
        assertEquals("127.0.0.1", sso.getUrlHost());
    }

    @Test
    public void parseSecretLoginNeedsAccessToken() {
        // The tokens are read from the query parameters of the intent's data uri.
        SsoInfoEntity info = Sso.parseSecretLogin(new Intent(Intent.ACTION_VIEW, Uri.parse("x://y?access_token=a&refresh_token=r&openid=o")));
        assertEquals("a", info.getAccess_token());
        assertEquals("r", info.getRefresh_token());
        assertEquals("o", info.getOpenid());
        // Without access_token, or without any data uri, the result is null rather than a partly
        // filled entity.
        assertNull(Sso.parseSecretLogin(new Intent(Intent.ACTION_VIEW, Uri.parse("x://y?refresh_token=r"))));
        assertNull(Sso.parseSecretLogin(new Intent()));
    }

    /**
     * Sends one GET synchronously through a fresh client whose only interceptor is the given one.
     * The caller must close the returned response.
     */
    private static Response call(SsoInterceptor interceptor, MockWebServer api, String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        return client.newCall(new Request.Builder().url(api.url(path)).build()).execute();
    }

    @Test
    public void interceptorPutsTokenIntoQueryOrHeaders() throws Exception {
        // Tokens are set directly here, so no login is needed.
        sso.saveSsoInfo("tok", "oid", "ref");
        try (MockWebServer api = new MockWebServer()) {
            api.enqueue(new MockResponse());
            api.enqueue(new MockResponse());
            // A url that already has access_token gets the saved value in its place (old becomes
            // tok). A url without one gets the tokens as X-Token and X-Openid headers instead.
            call(new SsoInterceptor(null), api, "/a?access_token=old&x=1").close();
            call(new SsoInterceptor(null), api, "/b").close();
            // MockWebServer hands back recorded requests in arrival order, so the first take is /a
            // and the second /b.
            assertEquals("tok", api.takeRequest().getRequestUrl().queryParameter("access_token"));
            RecordedRequest headers = api.takeRequest();
            assertEquals("tok", headers.getHeader("X-Token"));
            assertEquals("oid", headers.getHeader("X-Openid"));
        }
    }

    @Test
    public void interceptorRefreshesOnceOn403AndRetries() throws Exception {
        // A real login makes the saved refresh token one that the server accepts.
        smsLogin();
        String oldToken = sso.getAccessToken();
        try (MockWebServer api = new MockWebServer()) {
            // A 403 whose error is not invalid_grant makes the interceptor refresh and retry once,
            // and the retry gets the ok body.
            api.enqueue(new MockResponse().setResponseCode(403).setBody("{\"error\":\"expired\"}"));
            api.enqueue(new MockResponse().setBody("ok"));
            Response response = call(new SsoInterceptor(null), api, "/data");
            assertEquals("ok", response.body().string());
            // The first request carried the old token. The retry carried the refreshed one, which
            // is now also the token saved in Sso.
            assertEquals(oldToken, api.takeRequest().getHeader("X-Token"));
            String newToken = api.takeRequest().getHeader("X-Token");
            assertEquals(sso.getAccessToken(), newToken);
            assertTrue(!newToken.equals(oldToken));
        }
    }

    @Test
    public void interceptorPassesInvalidGrantAndReportsFailedRefresh() throws Exception {
        // The server does not know this refresh token, so any refresh attempt fails.
        sso.saveSsoInfo("tok", "oid", "unknown-refresh-token");
        AtomicBoolean refreshError = new AtomicBoolean();
        try (MockWebServer api = new MockWebServer()) {
            // A 403 with invalid_grant is passed to the caller unchanged, with no refresh and no
            // call to the failure callback.
            api.enqueue(new MockResponse().setResponseCode(403).setBody("{\"error\":\"invalid_grant\"}"));
            api.enqueue(new MockResponse().setResponseCode(403).setBody("{\"error\":\"expired\"}"));
            Response passed = call(new SsoInterceptor(() -> refreshError.set(true)), api, "/a");
            assertEquals(403, passed.code());
            assertEquals("{\"error\":\"invalid_grant\"}", passed.body().string());
            assertTrue(!refreshError.get());
            // A failed refresh in an enqueued call reaches onFailure and leaves the dispatcher's thread alive.
            AtomicReference<Thread> dispatcherThread = new AtomicReference<>();
            AtomicReference<Throwable> uncaught = new AtomicReference<>();
            // The executor's thread factory records the dispatcher thread and any uncaught
            // exception, so the test can join that thread and then inspect what escaped.
            ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task);
                thread.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
                dispatcherThread.compareAndSet(null, thread);
                return thread;
            });
            CompletableFuture<IOException> failure = new CompletableFuture<>();
            // The 403 with expired starts a refresh, which fails with the unknown refresh token.
            // The callback given to the interceptor then runs, and the call ends in onFailure with
            // an IOException.
            new OkHttpClient.Builder().dispatcher(new Dispatcher(executor)).addInterceptor(new SsoInterceptor(() -> refreshError.set(true))).build()
                    .newCall(new Request.Builder().url(api.url("/b")).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            failure.complete(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            response.close();
                        }
                    });
            // Waits at most 5 s for onFailure; a TimeoutException fails the test.
            assertTrue(failure.get(5, TimeUnit.SECONDS) != null);
            // Shutting the executor down lets its idle thread end, so the join returns once any
            // uncaught exception would already have been recorded.
            executor.shutdown();
            dispatcherThread.get().join(5000);
            assertNull(uncaught.get());
            assertTrue(refreshError.get());
            // Only the two queued replies were served, so the failed refresh led to no retry
            // against the api.
            assertEquals(2, api.getRequestCount());
        }
    }
}
