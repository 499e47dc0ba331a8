/*
 * Stand-in for the device location service's client (see BDAbstractLocationListener): each
 * start() hands the listener the last known GPS or network location of Android's LocationManager,
 * or null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Each start posts one main-thread read of LocationManager's last known GPS location, falling back
 * to network, and hands it or null to the listener; stop only clears the flag.
 */
public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDAbstractLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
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
                listener.onReceiveLocation(location == null ? null : new BDLocation(location));
            }
        });
    }

    public void stop() {
        started = false;
    }
}
