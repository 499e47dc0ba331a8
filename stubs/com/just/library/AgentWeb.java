/*
 * Stand-in for the AgentWeb web-view wrapper (not served by any registry): its called members
 * only, doing their work on a real android.webkit.WebView that it puts into the given parent.
 */
package com.just.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The builder and the built web both: each set-up call returns this. */
public class AgentWeb {
    static final int FILE_CHOOSER_REQUEST = 0x254;

    private final Activity activity;
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
    private WebChromeClient chromeClient = new WebChromeClient();
    private DownLoadResultListener downLoadResultListener;
    private ValueCallback<Uri[]> fileChooserCallback;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        this.webView = new WebView(activity);
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        parent.addView(webView, layoutParams);
        return this;
    }

    /**
     * Adds no progress indicator in this stub, unlike the library, whose default indicator is a
     * progress bar shown while the page loads.
     */
    public AgentWeb useDefaultIndicator() {
        return this;
    }

    /**
     * Ignored in this stub; in the library it gives that indicator its default colour.
     */
    public AgentWeb defaultProgressBarColor() {
        return this;
    }

    public AgentWeb setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
        this.titleCallback = callback;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        return this;
    }

    public AgentWeb addDownLoadResultListener(DownLoadResultListener listener) {
        this.downLoadResultListener = listener;
        return this;
    }

    public AgentWeb createAgentWeb() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) {
                    titleCallback.onReceivedTitle(view, title);
                }
                chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileChooserCallback = callback;
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                download(url, URLUtil.guessFileName(url, contentDisposition, mimetype)));
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWebSettings getWebSettings() {
        return webView::getSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> webView.addJavascriptInterface(object, name);
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return new JsEntraceAccess(webView);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    /** Back goes back in the page's history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Hands a file chooser's answer to the page that asked. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        }
    }

    /** Fetches the file into the app's files on a worker thread, then reports on the main thread. */
    private void download(String url, String fileName) {
        new Thread(() -> {
            File file = new File(activity.getFilesDir(), fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                mainHandler.post(() -> {
                    if (downLoadResultListener != null) {
                        downLoadResultListener.success(file.getPath());
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (downLoadResultListener != null) {
                        downLoadResultListener.error(url, "download", e.toString(), e);
                    }
                });
            }
        }).start();
    }

    public interface AgentWebSettings {
        WebSettings getWebSettings();
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }
}
