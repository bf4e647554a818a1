// Stand-in for com.google.android.gms.analytics.Tracker: the real client talks to the Google Play
// services app, which this host lacks. It keeps its id and screen name; a sent hit is only logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("GAv4", trackingId + " " + screenName + " " + hit);
    }
}
