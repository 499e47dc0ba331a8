/*
 * Preset SSO base URLs for production and test; getUrl lets the sso.url system property override
 * whichever preset is chosen.
 */
package com.brivitro.sso;

public class SsoEnvironment {
    /**
     * 生产环境
     */
    public static final SsoEnvironment PRODUCT = new SsoEnvironment("https://connect.sso.example/");
    /**
     * 测试环境
     */
    public static final SsoEnvironment TEST = new SsoEnvironment("http://10.9.15.164:3000/");

    private final String url;

    private SsoEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return System.getProperty("sso.url", url);
    }
}
