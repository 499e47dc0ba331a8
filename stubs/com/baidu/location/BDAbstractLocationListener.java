/*
 * Stand-in for the device location service's listener (a device's service, not rebuilt): gets
 * one fix, or null when there is none.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
