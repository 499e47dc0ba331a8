package com.brivitro.hasee.common;

import com.baidu.location.b_2;
import com.baidu.location.h_2;

/**
 * Runs the location client for one listener.
 */
public final class LocationHelper {
    private final h_2 client;
    private final b_2 listener;

    public LocationHelper(h_2 client, b_2 listener) {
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
