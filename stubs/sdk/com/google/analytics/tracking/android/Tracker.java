/*
 * Stand-in for the Google Analytics Android SDK v2 tracker (com.google.analytics.tracking.android.
 * Tracker). Only the members the app calls; events are only logged.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.d("Tracker", trackingId + " event " + category + " / " + action + " / " + label + " / " + value);
    }
}
