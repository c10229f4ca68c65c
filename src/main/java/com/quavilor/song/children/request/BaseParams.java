package com.quavilor.song.children.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the request classes: the GET query parameters and the tag.
 */
abstract class BaseParams implements com.quavilor.song.children.j.RequestParams {

    protected Map params = new HashMap();

    protected String tag;

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public Map getParams() {
        return params;
    }

    @Override
    public void setTag(String mTag) {
        this.tag = mTag;
    }

}
