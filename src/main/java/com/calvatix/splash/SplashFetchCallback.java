/*
 * Applies a fetched splash list to the local cache. The JSON text becomes items, and the old
 * url-to-file map is read before the table is cleared. Each new item then either reuses a file
 * already on disk and is saved at once, or starts a download that BitmapDownloadCallback saves
 * later. Files whose URLs are no longer listed are deleted last.
 */
package com.calvatix.splash;

import com.calvatix.splash.model.SplashItem;
import com.calvatix.splash.net.ResultCallback;

import org.json.JSONArray;

import java.io.File;
import java.util.Map;

/**
 * 欢迎屏幕拉取服务器最新Splash详情的回调类
 */
final class SplashFetchCallback implements ResultCallback {

    // 闪屏图片管理类
    private SplashManager manager;

    /**
     * 获取回调对象
     *
     * @param manager Splash管理类对象
     */
    SplashFetchCallback(SplashManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(Object result) {
        try {
            // A malformed response throws here, before clear(), so the old cache is left as it
            // was.
            SplashItem[] items = SplashItem.fromJsonArray(new JSONArray((String) result));
            if (items != null) {
                // This must be read before clear(), as it is then the only record of which images
                // are already on disk. It is null when the table was empty.
                Map map = manager.store.getFilePathMap(); // 获取原有的图片地址列表
                manager.store.clear(); // 清空数据库中的记录
                // 更新Disk缓存, 并下载新的图片
                for (SplashItem item : items) {
                    if (item != null)
                        try {
                            if (item.url != null) {
                                String filePath = (map == null) ? null : (String) map.get(item.url);
                                if (filePath != null && new File(filePath).exists()) {
                                    item.filePath = filePath;
                                    manager.store.save(item);
                                } else if (manager.splashDir != null) // 开始下载图片
                                    manager.network.requestBitmap(item.url, new BitmapDownloadCallback(manager, item));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // 清除旧的无用图片
                if (map != null) {
                    // Example: old map {a:fileA, b:fileB} and new items [a, c] leave only b in the
                    // map, so fileB is deleted while fileA stays in use.
                    for (SplashItem item : items) if (item != null) map.remove(item.url);
                    for (Object obj : map.values()) {
                        if (obj != null) {
                            File file = new File((String) obj);
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
