/*
 * Stores the update URL, dialog switch and channel in shared Config fields, and starts one update
 * check per call through a fresh UpdateManager.
 */
package com.calvatix.update;

import android.content.Context;

import com.android.volley.toolbox.CallbackListener;
import com.calvatix.update.config.Config;

public final class CalvatixUpdate {

    private static CallbackListener fallbackListener = null;
    private static CallbackListener listener = null;

    public static void setUpdateUrl(String url) {
        Config.url = url;
    }

    public static void enableDialog(boolean enable) {
        Config.dialogEnabled = enable;
    }

    public static void setChannel(String channel) {
        Config.channel = channel;
    }

    /**
     * Set the URL first: requestUpdate throws NullPointerException while Config.url is null.
     */
    public static void check(Context context) {
        new UpdateManager(context, null).requestUpdate();
    }

}
