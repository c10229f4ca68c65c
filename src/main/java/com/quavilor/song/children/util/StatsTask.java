/*
 * Calls HttpClient.getRequest for the stored URL on a pool thread, then logs it. Any exception is
 * printed and swallowed, so failures never reach the caller.
 */
package com.quavilor.song.children.util;

import android.util.Log;

import com.quavilor.song.children.j.a.HttpClient;

final class StatsTask implements Runnable {
    private final String url;

    StatsTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            new HttpClient().getRequest(url, null);
            Log.i("sample_dev", "后台统计热门 url = " + url);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
