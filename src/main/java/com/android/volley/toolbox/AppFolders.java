package com.android.volley.toolbox;

import android.content.Context;
import android.widget.Toast;

/**
 * App folders (set by BaseApplication, each ending in a separator) and the toast helper.
 */
public final class AppFolders {

    /** files dir */
    public static String filesDir;
    /** app folder on external storage */
    public static String appDir;
    /** appDir + download/ */
    public static String downloadDir;
    /** cache dir */
    public static String cacheDir;
    /** appDir + cache/ (image disk cache) */
    public static String imageCacheDir;
    /** appDir + dat/ */
    public static String dataDir;
    /** cacheDir + lib/ (ad files) */
    public static String libDir;

    private AppFolders() {
    }

    /**
     * Shows msg as a short toast; call on the UI thread.
     */
    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
