/*
 * Parses the category reply, a top-level JSON array, into a list of CategoryBean, each holding its
 * name and a string map of its attributes, fetched from a fixed URL.
 */
package com.quavilor.song.children.request;

import com.quavilor.song.children.bean.CategoryBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分类请求：返回 CategoryBean 列表。
 */
public final class CategoryRequest extends BaseParams {

    @Override
    Object parse(String value) throws JSONException {
        JSONArray array = new JSONArray(value);
        List categories = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CategoryBean bean = new CategoryBean();
            // getString throws when a name is missing, which fails the whole reply;
            // BaseParams.getValue then gives null, not a partial list.
            bean.setName(item.getString("name"));
            Map attributes = new HashMap();
            // attributes is optional: a missing or non-object value leaves an empty map, so the
            // bean never gets null.
            JSONObject attrs = item.optJSONObject("attributes");
            if (attrs != null) {
                for (Iterator keys = attrs.keys(); keys.hasNext(); ) {
                    String key = (String) keys.next();
                    attributes.put(key, attrs.getString(key));
                }
            }
            bean.setAttributes(attributes);
            categories.add(bean);
        }
        return categories;
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/songs/categories";
    }

}
