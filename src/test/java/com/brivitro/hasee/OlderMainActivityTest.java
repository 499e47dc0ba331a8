/*
 * Starts the older main screen with a site url and checks that the page loads with the toolbar. It
 * then drives the JavaScript bridge: a scan call opens the scanner screen, setting a callback ends
 * with that callback evaluated without arguments, and a scan result is passed back to the page.
 */
package com.brivitro.hasee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.brivitro.hasee.js.AndroidInterface;
import com.brivitro.hasee.ui.main.MainActivityTest;
import com.example.scannerdemo.scannerlibrary.ScannerBarCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

/** The main screen of the older version, started as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class OlderMainActivityTest {

    @Test
    public void loadsPageWithToolbarAndItsBridgeScansAndLocates() {
        // The camera is granted up front, so the scan call is expected to open the scanner
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = MainActivityTest.start(MainActivity.class, "https://stg.portal.example/app");
        ShadowWebView web = shadowOf(MainActivityTest.webView(activity));
        assertEquals("https://stg.portal.example/app", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        // Drops the intents started so far, so the next one read is the scanner's.
        shadowOf(activity).clearNextStartedActivities();
        AndroidInterface bridge = (AndroidInterface) web.getJavascriptInterface("android");
        bridge.startScan();
        bridge.setCallback("onLocation");
        // The bridge posts to the main looper; idling runs both posted calls in order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScannerBarCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("onLocation()", web.getLastEvaluatedJavascript());

        activity.onResult(Collections.singletonList("HASEE-7"));
        assertEquals("native.barScanner('HASEE-7')", web.getLastEvaluatedJavascript());
    }
}
