/*
 * Receives a location fix for a web page's pending request and returns it through the JavaScript
 * callback name that MainActivity holds.
 */
package com.brivitro.hasee.ui.main;

import com.just.library.AgentWeb;
import com.just.library.JsEntraceAccess;
import com.brivitro.hasee.common.LocationHelper;

public final class LocationReceiver extends com.baidu.location.BDAbstractLocationListener {
    final MainActivity activity;

    LocationReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation location) {
        LocationHelper bridgeHelper = this.activity.getBridgeHelper();
        // Location updates stop on the first delivery, so each setCallback call yields a single
        // reply.
        if (bridgeHelper != null) {
            bridgeHelper.stop();
        }
        // With no location the callback is still called, with no arguments, so the page gets an
        // answer; if the web view or its JS access is missing, the reply is dropped.
        if (location == null) {
            AgentWeb agentWeb = this.activity.getAgentWeb();
            if (agentWeb != null) {
                JsEntraceAccess jsEntraceAccess = agentWeb.getJsEntraceAccess();
                if (jsEntraceAccess != null) {
                    jsEntraceAccess.callJs(this.activity.getCallback());
                    return;
                }
                return;
            }
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        location.j();
        AgentWeb agentWeb = this.activity.getAgentWeb();
        if (agentWeb != null) {
            JsEntraceAccess jsEntraceAccess = agentWeb.getJsEntraceAccess();
            if (jsEntraceAccess != null) {
                // Passes longitude before latitude, each as a string; for example 121.5 is sent as
                // "121.5".
                jsEntraceAccess.quickCallJs(this.activity.getCallback(), "" + longitude, "" + latitude);
            }
        }
    }
}
