/*
 * Decides where links clicked in the web view open. Allowed hosts load in place, some intent links
 * are swallowed, and any other URL opens in a new MainActivity with a title bar.
 */
package com.brivitro.hasee.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.library.LogUtils;
import com.brivitro.hasee.common.UrlChecker;

public final class AppWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    }

    final MainActivity activity;

    AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The request-based callback reduces to the URL-string form, so both overloads share one
        // rule.
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtils.e("Info", "mWebViewClient shouldOverrideUrlLoading:" + url);
        // Returning false lets the web view load the URL itself; every other branch returns true,
        // so the current page never navigates to that URL.
        if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
            // Such intent links are consumed without being opened.
        } else if (UrlChecker.isAllowedHost(url)) {
            return false;
        } else {
            Log.d("zzzzzz", "shouldOverrideUrlLoading：打开非Acme的：" + url);
            // The new MainActivity reads these extras in onCreate: the URL to load, and true to
            // show its toolbar with the close button and page title.
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra(this.activity.getUrlExtraKey(), url);
            intent.putExtra(this.activity.getTitleExtraKey(), true);
            this.activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Boolean onStaging = url != null ? url.contains("stg.portal.example") : null;
        if (!onStaging && !url.contains("test.portal.example")
                && url.contains("www.portal.example")) {
        }
    }
}
