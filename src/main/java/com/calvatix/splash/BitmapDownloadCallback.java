/*
 * Finishes one splash image download. The bitmap is written into the manager's splash directory,
 * and the item is stored with that path only when a path comes back, which is what makes it
 * eligible for display.
 */
package com.calvatix.splash;

import android.graphics.Bitmap;

import com.android.volley.AppHelper;
import com.calvatix.splash.model.SplashItem;
import com.calvatix.splash.net.ResultCallback;

/**
 * Splash图片下载请求回调类
 */
final class BitmapDownloadCallback implements ResultCallback {

    // 闪屏管理类
    private SplashManager manager;
    // 当前回调对象要处理的SplashItem
    private final SplashItem item;

    /**
     * 获取当前回调对象
     *
     * @param manager splash管理类
     * @param item    Splash信息类
     */
    BitmapDownloadCallback(SplashManager manager, SplashItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void onResult(Object result) {
        Bitmap bitmap = (Bitmap) result;
        String filePath = AppHelper.saveBitmap(manager.splashDir.getPath(), null, bitmap);
        // A null path leaves the item out of the table, so getCachedFile never offers it.
        if (filePath != null) {
            item.filePath = filePath;
            manager.store.save(item);
        }
    }
}
