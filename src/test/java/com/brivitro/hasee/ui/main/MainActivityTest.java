/*
 * Drives MainActivity, a WebView host screen, under Robolectric. The tests cover which url it
 * loads, whether it exposes the android bridge, and how it routes links, back presses, geolocation
 * prompts and downloads. They also cover how it asks for storage permission. LocationTest and
 * ScanTest in this document reuse the static helpers start, webView and snackbar, so a change to
 * those helpers affects them too. The permission state set on the application before start decides
 * which storage path the activity takes while it starts up.
 */
package com.brivitro.hasee.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivitro.hasee.R;
import com.brivitro.hasee.js.AndroidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Grant arrays passed to onRequestPermissionsResult follow this order. For example, {0, -1}
     * means read is granted (0) and write is denied (-1).
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the screen as the app does: with a url and hasTitle, or with neither. */
    public static <T extends Activity> T start(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // With no url, the intent carries no extras, and the screen opens its home page with the
        // bridge and without a toolbar. A url always comes with hasTitle true, matching the intent
        // that links on other hosts produce.
        if (url != null) {
            intent.putExtra("url", url).putExtra("hasTitle", true);
        }
        // setup drives the activity through create, start, resume and visible. So by the time this
        // returns, the url is loaded and any permission request made during startup has already
        // happened.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static WebView webView(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.root);
        // Relies on the WebView being the last child of the root layout; a view added after it
        // would make this cast fail.
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    public static String snackbar(Activity activity) {
        // Idling first lets a pending snackbar appear before its text view is looked up. With none
        // shown, findViewById gives null and this line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void loadsAppUrlWithBridgeAndNoToolbar() {
        MainActivity activity = start(MainActivity.class, null);
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals("https://www.portal.example/", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("android") instanceof AndroidInterface);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        WebSettings settings = webView(activity).getSettings();
        // All three settings must be on, and LOAD_NO_CACHE makes the page bypass the cache.
        assertTrue(settings.getDomStorageEnabled() && settings.getDatabaseEnabled() && settings.getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
    }

    @Test
    public void loadsGivenUrlWithToolbarTitleAndCloseButNoBridgeForOtherHost() {
        MainActivity activity = start(MainActivity.class, "https://other.example/page");
        WebView webView = webView(activity);
        assertEquals("https://other.example/page", shadowOf(webView).getLastLoadedUrl());
        // Pages on a host outside the allowed ones get no android interface, even though they load
        // in the same activity class.
        assertNull(shadowOf(webView).getJavascriptInterface("android"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // Calling the chrome client directly acts as the page's title arriving, and the toolbar
        // title must mirror it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Other page");
        assertEquals("Other page", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksLoadInPlaceOpenNewScreenOrAreSwallowed() {
        MainActivity activity = start(MainActivity.class, null);
        WebView webView = webView(activity);
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // Clears earlier intents so that each getNextStartedActivity below sees only what these
        // overrides started.
        shadowOf(activity).clearNextStartedActivities();
        // False means the WebView loads the link itself, so a page on the stg subdomain of the
        // portal host stays in this screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://stg.portal.example/list"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://play#Intent;package=com.youku.phone;end"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A link to any other host is consumed and opens a new MainActivity that carries the url
        // and hasTitle, so that screen shows a toolbar.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example/a"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example/a", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("hasTitle", false));
    }

    @Test
    public void backKeyAsksPageOnAllowedUrlElseGoesBackInHistory() {
        MainActivity allowed = start(MainActivity.class, null);
        // On the allowed home page, back is handed to the page's script rather than the history,
        // and onKeyDown reports the key as consumed.
        assertTrue(allowed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("native.andBack()", shadowOf(webView(allowed)).getLastEvaluatedJavascript());

        MainActivity other = start(MainActivity.class, "https://other.example/");
        ShadowWebView web = shadowOf(webView(other));
        // On another host, back uses the WebView history: goBack runs when canGoBack is true. With
        // canGoBack false, the count stays at 1, so no goBack happens.
        web.setCanGoBack(true);
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void geolocationIsGrantedToAllowedOriginsOnly() {
        MainActivity activity = start(MainActivity.class, null);
        WebView webView = webView(activity);
        boolean[] granted = new boolean[2];
        // Each answer is stored by origin, slot 0 for origins containing portal and slot 1 for the
        // rest, so both prompts can be checked after the calls.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted[origin.contains("portal") ? 0 : 1] = allow;
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.portal.example", callback);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://evil.example", callback);
        assertTrue(granted[0]);
        assertFalse(granted[1]);
        // utilcode's toast has a view of its own
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请给定位权限", toast.getText().toString());
    }

    @Test
    public void downloadToastsAndOpensFileOrToastsFailure() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        // The two replies are served in order: first a 6-byte body matching the contentLength
        // argument, then a 404.
        try (MockWebServer files = new MockWebServer()) {
            files.enqueue(new MockResponse().setBody("report"));
            files.enqueue(new MockResponse().setResponseCode(404));
            android.webkit.DownloadListener downloads = shadowOf(webView(activity)).getDownloadListener();
            // The empty userAgent and contentDisposition arguments leave the file name to the url
            // path, as the opened file's name report.txt shows.
            downloads.onDownloadStart(files.url("/report.txt").toString(), "", "", "text/plain", 6);
            awaitToast();
            assertEquals("下载文件成功", ShadowToast.getTextOfLatestToast());
            // After a successful download, an ACTION_VIEW intent is started whose data path ends
            // in the saved file name.
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("report.txt", new File(open.getData().getPath()).getName());

            // The second request gets the 404, which must end in the failure toast.
            downloads.onDownloadStart(files.url("/gone.txt").toString(), "", "", "text/plain", 0);
            awaitToast();
            assertEquals("下载文件失败，点击重试", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Resets the toast record first so a toast from an earlier step cannot end the wait. It then
     * polls up to 100 times with 20 ms sleeps, about 2 s in all, and idles the main looper each
     * round so the download's toast gets shown. On timeout it returns quietly, and the following
     * assertion fails on a null text.
     */
    private static void awaitToast() throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storageGrantedRegistersUpdateCheck() {
        // Granting before start means no request is made. The update check is registered once,
        // leaving one log under that tag.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = start(MainActivity.class, null);
        assertEquals(1, ShadowLog.getLogsForTag("PgyUpdateManager").size());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void storageIsAskedForAndAnswerShows() {
        MainActivity activity = start(MainActivity.class, null);
        // Request code 1 is the storage request. The test answers it by calling
        // onRequestPermissionsResult itself.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Read granted with write denied counts as not granted.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, -1});
        assertEquals("存储权限未授予", snackbar(activity));
        // The permissions are granted on the app before the second answer, so the real permission
        // state agrees with the results. The update check is then registered exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals("存储权限已授予", snackbar(activity));
        assertEquals(1, ShadowLog.getLogsForTag("PgyUpdateManager").size());
    }

    @Test
    public void storageRationaleSnackbarAsksAgain() {
        // With the rationale flag set, start shows an explaining snackbar instead of requesting at
        // once, and the snackbar's action makes the request with code 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity activity = start(MainActivity.class, null);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("需要存储权限来下载文件和检查更新", snackbar(activity));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
