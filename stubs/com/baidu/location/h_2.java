/*
 * Stand-in for the device location service's client (see b_2): each start() hands the
 * listener the last known GPS or network location of Android's LocationManager, or null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class h_2 {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;
    private boolean started;

    public h_2(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(b_2 listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                listener.a(location == null ? null : new c_2(location));
            }
        });
    }

    public void stop() {
        started = false;
    }
}
