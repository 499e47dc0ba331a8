/*
 * Stand-in for the device location service's fix (see BDAbstractLocationListener): wraps an
 * android.location.Location.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    /** latitude */
    public double getLatitude() {
        return location.getLatitude();
    }

    /** longitude */
    public double getLongitude() {
        return location.getLongitude();
    }

    /** the provider that made the fix */
    public String j() {
        return location.getProvider();
    }
}
