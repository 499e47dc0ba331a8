/* Stand-in for AgentWeb's JS entrance (see AgentWeb): calls the page's functions. */
package com.just.library;

import android.webkit.WebView;

public class JsEntraceAccess {
    private final WebView webView;

    JsEntraceAccess(WebView webView) {
        this.webView = webView;
    }

    /** Calls fn('arg1','arg2',…) in the page. */
    public void quickCallJs(String fn, String... args) {
        StringBuilder js = new StringBuilder(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }

    /** Calls the page's function fn with no arguments. */
    public void callJs(String fn) {
        quickCallJs(fn);
    }
}
