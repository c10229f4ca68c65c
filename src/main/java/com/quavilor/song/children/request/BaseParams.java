package com.quavilor.song.children.request;

import com.quavilor.song.children.j.RequestParams;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the request classes: the GET query parameters and the tag.
 */
abstract class BaseParams implements RequestParams {

    protected Map params = new HashMap();

    protected String tag;

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * Parses the reply body; malformed JSON gives null, which the task reports as a parse error.
     */
    @Override
    public Object getValue(String value) {
        try {
            return parse(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    abstract Object parse(String value) throws JSONException;

    @Override
    public Map getParams() {
        return params;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

}
