/*
 * Stand-in for the SSO server (a sign-in service, not rebuilt): a small HTTP server on loopback
 * that answers every SsoApi call from its request, with OAuth-style error bodies and 4xx codes.
 * Tokens are made per login and kept in memory. It can't decrypt a Secret (it has no private
 * key), so a well-formed one (base64 of a 2048-bit RSA block) is taken as a good login.
 */
package com.brivitro.sso.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Any Smsotp code of four to eight digits is accepted, and the openid is a name-based UUID of the
 * phone number, so one number always gets the same openid. A refresh removes the used refresh
 * token and its access token before issuing new ones. The verify-code route only checks appid and
 * the number's digits and sends no code.
 */
public class SsoServer implements Closeable {
    private final HttpServer server;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();  // token -> openid
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> access token issued with it
    private final Map<String, String> usernames = new ConcurrentHashMap<>();     // openid -> username

    public SsoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base url for SsoEnvironment (the system property sso.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String method = exchange.getRequestMethod();
        Object[] answer;
        switch (method + " " + exchange.getRequestURI().getPath()) {
            case "GET /oauth2/authorize":
                answer = authorize(query, exchange.getRequestHeaders().getFirst("Authorization"));
                break;
            case "POST /users/current/select":
                answer = select(exchange.getRequestHeaders().getFirst("X-Access-Token"), query.get("username"));
                break;
            case "GET /oauth2/userinfo":
                answer = userInfo(query.get("access_token"), query.get("openid"));
                break;
            case "GET /token/sessionagent":
                answer = accessTokens.containsKey(String.valueOf(query.get("access_token")))
                        ? ok("token", newToken()) : error(401, "invalid_token", "access_token无效");
                break;
            case "POST /login/sending-verify-code":
                answer = isEmpty(query.get("appid")) || !String.valueOf(query.get("mobile_phone")).matches("\\d{5,15}")
                        ? error(400, "invalid_request", "缺少appid或手机号不正确") : ok("mobile_phone", query.get("mobile_phone"));
                break;
            case "GET /oauth2/token":
                answer = refresh(query.get("grant_type"), query.get("refresh_token"));
                break;
            default:
                answer = error(404, "not_found", "接口不存在：" + method + " " + exchange.getRequestURI().getPath());
        }
        byte[] body = new Gson().toJson(answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) answer[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object[] authorize(Map<String, String> query, String authorization) {
        if (isEmpty(query.get("appid")) || isEmpty(query.get("scope"))) {
            return error(400, "invalid_request", "缺少appid或scope");
        }
        if (!"token".equals(query.get("response_type"))) {
            return error(400, "unsupported_response_type", "response_type应为token");
        }
        String auth = authorization == null ? "" : authorization;
        if (auth.matches("Smsotp \\d{5,15}:\\d{4,8}")) {
            String tel = auth.substring(7, auth.indexOf(':'));
            return tokens(UUID.nameUUIDFromBytes(tel.getBytes(StandardCharsets.UTF_8)).toString(), tel);
        }
        if (auth.startsWith("Secret ")) {
            try {
                if (Base64.getDecoder().decode(auth.substring(7)).length == 256) {
                    return tokens(UUID.randomUUID().toString(), "");
                }
            } catch (IllegalArgumentException e) {
                // not base64: falls through to the error below
            }
        }
        return error(401, "invalid_client", "账号或密码格式不正确");
    }

    private Object[] select(String accessToken, String username) {
        String openid = accessToken == null ? null : accessTokens.get(accessToken);
        if (openid == null || isEmpty(username)) {
            return error(401, "invalid_token", "access_token无效或缺少username");
        }
        return tokens(openid, username);
    }

    private Object[] userInfo(String accessToken, String openid) {
        if (accessToken == null || openid == null || !openid.equals(accessTokens.get(accessToken))) {
            return error(401, "invalid_token", "access_token与openid不符");
        }
        Map<String, String> user = new HashMap<>();
        user.put("openid", openid);
        user.put("username", usernames.get(openid));
        return new Object[]{200, user};
    }

    private Object[] refresh(String grantType, String refreshToken) {
        if (!"refresh_token".equals(grantType)) {
            return error(400, "unsupported_grant_type", "grant_type应为refresh_token");
        }
        String accessToken = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (accessToken == null) {
            return error(403, "invalid_grant", "refresh_token无效");
        }
        String openid = accessTokens.remove(accessToken);
        return tokens(openid, usernames.get(openid));
    }

    private Object[] tokens(String openid, String username) {
        Map<String, String> info = new HashMap<>();
        info.put("access_token", newToken());
        info.put("refresh_token", newToken());
        info.put("openid", openid);
        accessTokens.put(info.get("access_token"), openid);
        refreshTokens.put(info.get("refresh_token"), info.get("access_token"));
        usernames.put(openid, username);
        return new Object[]{200, info};
    }

    private static Object[] ok(String key, String value) {
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        return new Object[]{200, body};
    }

    private static Object[] error(int code, String error, String message) {
        Map<String, String> body = new HashMap<>();
        body.put("error", error);
        body.put("message", message);
        return new Object[]{code, body};
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
