/*
 * Wraps SplashTable with the operations the splash code needs: finding the image valid at the
 * current second, mapping cached URLs to paths, clearing the table and saving items. The
 * constructor opens the database writable.
 */
package com.calvatix.splash.data;

import android.content.Context;

import com.calvatix.splash.model.SplashItem;

import java.io.File;
import java.util.HashMap;

/**
 * 欢迎屏幕Splash数据集成类
 * <p/>
 * 对SQLiteDisk缓存的集中处理
 */
public final class SplashStore {

    private SplashTable table;

    /**
     * 获取Splash数据处理对象
     *
     * @param context context对象
     */
    public SplashStore(Context context) {
        SplashDbHelper dbHelper = new SplashDbHelper(context);
        this.table = new SplashTable(dbHelper.getWritableDatabase());
    }

    /**
     * 获取本地Disk中缓存的有效期内的Splash图片
     *
     * @return File对象
     */
    public final File getCachedFile() {
        File file = null;
        // Stored times are in seconds, so milliseconds are divided down; 5000 ms gives 5.
        int now = (int) (System.currentTimeMillis() / 1000L);
        SplashItem[] items = table.queryByTime(now);
        if (items != null) {
            int n = items.length;
            for (int i = 0; i < n; i++) {
                SplashItem item = items[i];
                if (item != null && item.filePath != null) {
                    file = new File(item.filePath);
                    // The first row in the window whose file still exists wins; rows whose files
                    // are gone are skipped.
                    if (file.exists()) return file;
                }
            }
            file = null;
        }
        return file;
    }

    /**
     * 从数据库中获取所有的Splash url 和 filePath 键值对
     *
     * @return HashMap对象
     */
    public final HashMap getFilePathMap() {
        HashMap map = null;
        SplashItem[] items = table.queryAll();
        if (items != null && items.length > 0) {
            map = new HashMap();
            for (SplashItem item: items) {
                // Rows without a url or path are left out, and if two rows share a url, the later
                // row's path is kept.
                if (item != null && item.url != null && item.filePath != null) {
                    map.put(item.url, item.filePath);
                }
            }
        }
        return map;
    }

    /**
     * 清空数据库
     */
    public final void clear() {
        table.deleteAll();
    }

    /**
     * 添加一个Splash对象
     *
     * @param item splash 对象参数
     */
    public final void save(SplashItem item) {
        table.insert(item);
    }
}
