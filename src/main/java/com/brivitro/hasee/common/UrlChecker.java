package com.brivitro.hasee.common;

import android.net.Uri;

public final class UrlChecker {
    private static final String SITE = "portal.example";

    /**
     * True for a url or origin on the site or one of its subdomains (www, stg, test).
     */
    public static boolean isAllowedHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(SITE) || host.endsWith("." + SITE));
    }
}
