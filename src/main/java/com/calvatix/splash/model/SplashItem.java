/*
 * Holds one splash entry and builds entries from the server's JSON, where img becomes url and
 * start_time and end_time give the display window. filePath is not in the JSON; it is set once the
 * image is on disk.
 */
package com.calvatix.splash.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎屏幕Splash信息类
 */
public final class SplashItem {

    public int endTime;
    public int startTime;

    public String url;
    public String filePath;

    /**
     * 将JsonObject类转换为SplashItem类
     *
     * @param jsonSplash 要将解析的Json包装类
     * @return Splash信息类
     */
    private static SplashItem fromJson(JSONObject jsonSplash) {
        SplashItem item = null;
        if (jsonSplash != null) {
            try {
                item = new SplashItem();
                item.url = jsonSplash.getString("img");
                item.startTime = jsonSplash.getInt("start_time");
                item.endTime = jsonSplash.getInt("end_time");
            } catch (Exception e) {
                // A missing or mistyped key turns the whole entry into null rather than a
                // half-filled item.
                item = null;
            }
        }
        return item;
    }

    /**
     * 将JsonArray类转换为SplashItem数组类
     *
     * @param jsonSplashes 要将解析的JsonArray包装类
     * @return Splash信息列表类
     */
    public static SplashItem[] fromJsonArray(JSONArray jsonSplashes) {
        int i = 0;
        SplashItem[] items = null;
        if (jsonSplashes != null) {
            int n = jsonSplashes.length();
            // The result keeps the input length, with null slots for bad entries; three objects
            // with the second lacking img give [item, null, item].
            items = new SplashItem[n];
            while (i < n) {
                try {
                    items[i] = SplashItem.fromJson(jsonSplashes.getJSONObject(i));
                } catch (JSONException je) {
                    items[i] = null;
                }
                i++;
            }
        }
        return items;
    }
}
