package com.android.volley.toolbox;

import android.content.Context;
import android.widget.Toast;

/**
 * App folders (set by BaseApplication, each ending in a separator) and the toast helper.
 */
public final class k {

    /** files dir */
    public static String a;
    /** app folder on external storage */
    public static String b;
    /** b + download/ */
    public static String c;
    /** cache dir */
    public static String d;
    /** b + cache/ (image disk cache) */
    public static String e;
    /** b + dat/ */
    public static String f;
    /** d + lib/ (ad files) */
    public static String g;

    private k() {
    }

    /**
     * Shows msg as a short toast; call on the UI thread.
     */
    public static void a(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
