/*
 * Lazily creates one shared instance that caches the display size from the first context and
 * scales sizes from a 1280x720 design to it. Example: on 1920x1080, scaleWidth(640) gives 960 and
 * scaleHeight(100) gives 150.
 */
package com.calvatix.update.screen;

import android.content.Context;

/**
 * {@code ScreenAdapter} 用来进行分辨率自适应
 */
public final class ScreenAdapter {

    private static ScreenAdapter instance = null;

    // 本机分辨率
    private float screenWidth = 1280;
    private float screenHeight = 720;
    // 设计分辨率
    private float designWidth = 1280;
    private float designHeight = 720;

    private ScreenAdapter() {
    }

    public static ScreenAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenAdapter();
            // Later calls ignore their context, so display size changes after the first call are
            // not seen.
            instance.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            instance.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return instance;
    }

    private float computeHeightScale(float size) {
        return (screenHeight / designHeight) * size;
    }

    public final int scaleWidth(int size) {
        // The int cast truncates toward zero.
        return (int) (size * (screenWidth / designWidth));
    }

    public final int scaleHeight(int size) {
        return (int) computeHeightScale(size);
    }

    public final float scaleHeight(float size) {
        return computeHeightScale(size);
    }
}
