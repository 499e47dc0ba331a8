package com.brivitro.hasee;

import com.just.library.AgentWeb;
import com.just.library.JsEntraceAccess;
import com.brivitro.hasee.common.LocationHelper;

/**
 * Hands the first fix to the page's callback as (longitude, latitude), or calls it with no
 * arguments when there is no fix, then stops the location updates.
 */
final class LocationListenerImpl extends com.baidu.location.BDAbstractLocationListener {
    final MainActivity activity;

    LocationListenerImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation location) {
        LocationHelper controller = activity.getLocationHelper();
        if (controller != null) {
            controller.stop();
        }
        AgentWeb web = activity.getAgentWeb();
        JsEntraceAccess jsEntraceAccess = web != null ? web.getJsEntraceAccess() : null;
        if (jsEntraceAccess == null) {
            return;
        }
        if (location == null) {
            jsEntraceAccess.callJs(activity.getCallback());
        } else {
            jsEntraceAccess.quickCallJs(activity.getCallback(), "" + location.getLongitude(), "" + location.getLatitude());
        }
    }
}
