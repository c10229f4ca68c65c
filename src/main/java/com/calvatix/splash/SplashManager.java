/*
 * Entry point for the splash feature. fetchSplashes asks the server for the current list and hands
 * the reply to SplashFetchCallback, which fills the store and splash directory. getBitmap decodes
 * whichever cached image is valid at this moment. The package-private fields are shared with those
 * callbacks.
 */
package com.calvatix.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvatix.splash.data.SplashStore;
import com.calvatix.splash.net.NetworkClient;

import java.io.File;

/**
 * 欢迎屏幕Splash数据管理类
 */
public final class SplashManager {

    // Splash图片所在目录,disk缓存
    File splashDir;

    // 网络请求Network对象
    NetworkClient network;

    // 数据层
    SplashStore store;

    private Context context;

    private String channel;

    /**
     * 获取Splash管理器
     *
     * @param context Context对象
     * @param channel 当前渠道Id
     */
    public SplashManager(Context context, String channel) {

        if (context == null)
            throw new IllegalArgumentException("context should not be null!");

        this.context = context;
        this.channel = channel;
        network = NetworkClient.getInstance(context);
        store = new SplashStore(context);
        // getExternalFilesDir can return null when external storage is unavailable;
        // SplashFetchCallback then skips downloads and only reuses files already recorded.
        splashDir = context.getExternalFilesDir("SFSplashes");
    }

    /**
     * 从缓存里获取当前有效期内的闪屏Bitmap
     *
     * @return Bitmap
     */
    public final Bitmap getBitmap() {
        try {
            Bitmap bitmap = null;
            File file = store.getCachedFile();
            if (file != null && file.exists())
                try {
                    bitmap
                            = BitmapFactory.decodeFile(file.getPath());
                    // An undecodable file is deleted, so the next call passes over it to another
                    // item in its window.
                    if (bitmap == null)
                        file.delete();
                } catch (OutOfMemoryError error) {
                    // Running out of memory while decoding is caught, so the method returns null
                    // instead of crashing.
                    error.printStackTrace();
                }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开始从服务器端拉下来最新的闪屏图片列表，并存到本地缓存
     */
    public final void fetchSplashes() {

        try {

            StringBuilder builder = new StringBuilder("http://app.vendor.example/api/splash");
            builder.append("?package_name=").append(context.getPackageName());

            if (channel != null && channel.length() > 0)
                builder.append("&channel=").append(channel);

            // The request is asynchronous: the store and directory change later, when the reply
            // arrives, not before this method returns.
            network.requestJson(builder.toString(), null, new SplashFetchCallback(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
