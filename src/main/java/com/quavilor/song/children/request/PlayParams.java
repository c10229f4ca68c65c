/*
 * Parses the play reply, one JSON object, into a VideoDetailBean whose fields carry the play
 * details, fetched from a fixed URL.
 */
package com.quavilor.song.children.request;

import com.quavilor.song.children.bean.VideoDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放地址请求：title 存放播放地址，director 存放 User-Agent，coverUrl 存放统计地址。
 */
public final class PlayParams extends BaseParams {

    @Override
    Object parse(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        VideoDetailBean detail = new VideoDetailBean();
        detail.setId(json.optString("id"));
        // play_url is the only required key; optString gives the empty string for the others when
        // they are missing.
        detail.setTitle(json.getString("play_url"));
        detail.setDirector(json.optString("user_agent"));
        detail.setCoverUrl(json.optString("stat_url"));
        return detail;
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/songs/play";
    }

}
