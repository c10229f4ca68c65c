package com.calvatix.update.param;

import com.calvatix.update.config.Config;
import com.calvatix.update.request.UpdateRequest;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Query of the update request, sent to Config.url.
 */
public final class RequestParams implements com.quavilor.song.children.j.RequestParams {

    private final Map params = new HashMap();
    private String tag;

    public final void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * The reply is the update info.
     */
    @Override
    public final Object getValue(String value) {
        try {
            return UpdateRequest.parse(value);
        } catch (JSONException e) {
            // null is reported by the task as a parse failure
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getUrl() {
        return Config.url;
    }

    @Override
    public final Map getParams() {
        return params;
    }

    @Override
    public final void setTag(String tag) {
        this.tag = tag;
    }
}
