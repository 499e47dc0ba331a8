/*
 * Bridge that web pages call as "android". Each method runs on the web view's JavaScript thread,
 * so it posts the work to the main looper, where it is sent on to whichever of the two main
 * screens owns the bridge.
 */
package com.brivitro.hasee.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.library.AgentWeb;
import com.brivitro.hasee.ui.main.MainActivity;

/**
 * The page's "android" object. Its calls come on the web view's JS thread and are handed to the
 * screen on the main thread.
 */
public final class AndroidInterface {
    private final Context context;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AndroidInterface(AgentWeb agentWeb, Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void startScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The context must be one of the two MainActivity classes; any other type fails
                // the cast inside run.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).startScan();
                } else {
                    ((com.brivitro.hasee.MainActivity) context).openScanner();
                }
            }
        });
    }

    /**
     * The parameter is final so the Runnable can capture it.
     */
    @JavascriptInterface
    public void setCallback(final String callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).setCallback(callback);
                } else {
                    ((com.brivitro.hasee.MainActivity) context).setCallback(callback);
                }
            }
        });
    }
}
