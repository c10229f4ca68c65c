/*
 * Parses one page of the video list, an object with total and items, into a VideoListBean, fetched
 * from a fixed URL.
 */
package com.quavilor.song.children.request;

import com.quavilor.song.children.bean.VideoListBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表请求：返回一页 VideoListBean。
 */
public final class VideoListRequest extends BaseParams {

    @Override
    Object parse(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        VideoListBean list = new VideoListBean();
        list.setTotal(json.getInt("total"));
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // videoFromJson returns null for an item that has no id, and that null is still passed
            // to addItem.
            list.addItem(com.android.volley.AppHelper.videoFromJson(items.getJSONObject(i)));
        }
        return list;
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/songs/list";
    }

}
