/*
 * Stand-in for the BugSense 3.x crash-reporting SDK (com.bugsense.trace.BugSenseHandler); the
 * service is gone. Only the members the app calls; each only logs.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    private static final String TAG = "BugSenseHandler";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.d(TAG, "initAndStartSession");
    }

    public static void setLogging(boolean enabled) {
        Log.d(TAG, "setLogging " + enabled);
    }

    public static void setLogging(int lines) {
        Log.d(TAG, "setLogging " + lines);
    }

    public static void startSession(Context context) {
        Log.d(TAG, "startSession");
    }

    public static void closeSession(Context context) {
        Log.d(TAG, "closeSession");
    }
}
