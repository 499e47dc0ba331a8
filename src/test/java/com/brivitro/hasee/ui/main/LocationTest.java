/*
 * Checks the location callback that the page registers through the JavaScript bridge. With no
 * known location, the named function is called with no arguments. Once the location manager has a
 * last known GPS fix, the function is called with longitude and then latitude, each as a quoted
 * string.
 */
package com.brivitro.hasee.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brivitro.hasee.js.AndroidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void pageGetsLongitudeAndLatitudeOrNoArguments() {
        MainActivity activity = MainActivityTest.start(MainActivity.class, null);
        ShadowWebView web = shadowOf(MainActivityTest.webView(activity));
        AndroidInterface bridge = (AndroidInterface) web.getJavascriptInterface("android");

        bridge.setCallback("onLocation");
        // Idling the main looper runs whatever setCallback posted, so the evaluation has happened
        // before the WebView's last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLocation()", web.getLastEvaluatedJavascript());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.5);
        location.setLatitude(31.25);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow seeds the GPS provider's last known fix, which the next setCallback reads.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        bridge.setCallback("whereAmI");
        shadowOf(Looper.getMainLooper()).idle();
        // Longitude comes first: 121.5, then 31.25, each single-quoted.
        assertEquals("whereAmI('121.5','31.25')", web.getLastEvaluatedJavascript());
    }
}
