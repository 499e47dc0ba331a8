/*
 * Ties a location client to one listener: withDefaultOptions registers the listener and returns
 * the helper for chaining, after which start and stop switch the client on and off.
 */
package com.brivitro.hasee.common;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * Runs the location client for one listener.
 */
public final class LocationHelper {
    private final LocationClient client;
    private final BDAbstractLocationListener listener;

    public LocationHelper(LocationClient client, BDAbstractLocationListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public LocationHelper withDefaultOptions() {
        client.registerLocationListener(listener);
        return this;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
