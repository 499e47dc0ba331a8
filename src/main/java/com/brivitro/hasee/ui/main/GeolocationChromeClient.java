/*
 * Answers a web page's location request: it toasts a request for location permission, grants
 * access only to a non-null origin on an allowed host, never retains the choice, then calls the
 * default handler.
 */
package com.brivitro.hasee.ui.main;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.blankj.utilcode.util.ToastUtils;
import com.brivitro.hasee.common.UrlChecker;

public final class GeolocationChromeClient extends WebChromeClient {
    public GeolocationChromeClient() {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ToastUtils.showShort("请给定位权限");
        callback.invoke(origin, origin != null && UrlChecker.isAllowedHost(origin), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
