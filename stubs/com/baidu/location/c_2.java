/* Stand-in for the device location service's fix (see b_2): wraps an android.location.Location. */
package com.baidu.location;

import android.location.Location;

public class c_2 {
    private final Location location;

    c_2(Location location) {
        this.location = location;
    }

    /** latitude */
    public double g() {
        return location.getLatitude();
    }

    /** longitude */
    public double h() {
        return location.getLongitude();
    }

    /** the provider that made the fix */
    public String j() {
        return location.getProvider();
    }
}
