/*
 * Parses the file-list reply, an object with a files array, into a CategoryListBean that holds one
 * PlatformBean per file, fetched from a fixed URL.
 */
package com.quavilor.song.children.request;

import com.quavilor.song.children.bean.CategoryListBean;
import com.quavilor.song.children.bean.PlatformBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告文件列表请求：PlatformBean 的 id 为下载地址，url 为相对文件名，title 为 MD5。
 */
public final class FileListRequest extends BaseParams {

    @Override
    Object parse(String value) throws JSONException {
        JSONArray files = new JSONObject(value).getJSONArray("files");
        CategoryListBean list = new CategoryListBean();
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            PlatformBean bean = new PlatformBean();
            // Every entry needs url, name and md5; if any is missing the parse throws and the
            // whole result becomes null through BaseParams.getValue.
            bean.setId(file.getString("url"));
            bean.setUrl(file.getString("name"));
            bean.setTitle(file.getString("md5"));
            list.addCategory(bean);
        }
        return list;
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/plugin/files";
    }

}
