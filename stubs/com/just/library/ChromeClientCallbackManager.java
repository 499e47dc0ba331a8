/* Stand-in for AgentWeb's chrome-client callbacks (see AgentWeb). */
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
