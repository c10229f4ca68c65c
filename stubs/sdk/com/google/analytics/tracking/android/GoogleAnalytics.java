/*
 * Stand-in for the Google Analytics Android SDK v2 (com.google.analytics.tracking.android.
 * GoogleAnalytics). Only the members the app calls; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        Log.d("GoogleAnalytics", "getTracker " + trackingId);
        return new Tracker(trackingId);
    }
}
