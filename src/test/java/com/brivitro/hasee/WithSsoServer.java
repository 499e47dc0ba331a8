package com.brivitro.hasee;

import com.brivitro.sso.server.SsoServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the SSO stand-in before App is made and points the app at it through the setting.
 */
public abstract class WithSsoServer {
    protected static SsoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SsoServer();
        System.setProperty("sso.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("sso.url");
        server.close();
    }
}
