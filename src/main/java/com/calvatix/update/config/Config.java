package com.calvatix.update.config;

/**
 * Settings of the update check, set through CalvatixUpdate.
 */
public final class Config {

    /** update endpoint */
    public static String url = null;

    /** show the update dialog for a newer version */
    public static boolean dialogEnabled = false;

    /** channel given by the app */
    public static String channel = null;

    /** log diagnostics */
    public static boolean debugEnabled = false;

    private Config() {
    }
}
