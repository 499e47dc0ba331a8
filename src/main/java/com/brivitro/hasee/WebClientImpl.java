/*
 * Decides, for each link the page follows, whether the web view loads it in place, a new main
 * screen opens it with a toolbar, or it is dropped.
 */
package com.brivitro.hasee;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitro.hasee.common.UrlChecker;

/**
 * Loads allowed hosts in place, opens any other link in a new screen with the toolbar, and
 * swallows youku intent links.
 */
final class WebClientImpl extends WebViewClient {
    final MainActivity activity;

    WebClientImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request-based overload only forwards the url, so both WebView entry points follow
        // one rule.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
            // True tells the web view not to load the link, and nothing else opens it.
            return true;
        }
        if (UrlChecker.isAllowedHost(url)) {
            // False lets this web view load the allowed page itself.
            return false;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(activity.getUrlKey(), url);
        intent.putExtra(activity.getHasTitleKey(), true);
        activity.startActivity(intent);
        // True stops this view from loading the link, since the new screen loads it.
        return true;
    }
}
