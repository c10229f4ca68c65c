/*
 * Stand-in for the statistics agent SDK (com.stats.agent.StatsAgent). Only the members the app
 * calls; each only logs.
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

    private static final String TAG = "StatsAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }
}
