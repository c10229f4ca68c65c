package com.calvatix.update.request;

import com.calvatix.update.model.UpdateInfo;
import com.calvatix.update.param.RequestParams;
import com.quavilor.song.children.j.BaseTask;
import com.quavilor.song.children.j.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update check: a GET to Config.url with the params; the reply becomes an UpdateInfo given to
 * onSuccess, any failure goes to onFailure (on the worker thread).
 */
public final class UpdateRequest extends BaseTask {

    public UpdateRequest(ResultListener cb, RequestParams params) {
        super(cb, params, false, false, false);
    }

    /**
     * Reads the update reply; a reply that is not a JSON object throws.
     */
    public static UpdateInfo parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        UpdateInfo info = new UpdateInfo();
        info.setUrl(json.optString("url", null));
        info.setVersionCode(json.optInt("versionCode", 0));
        info.setForceUpdate(json.optBoolean("forceUpdate", false));
        info.setContent(json.optString("content", null));
        info.setMd5(json.optString("md5", null));
        info.setEnabled(json.optBoolean("enabled", true));
        info.setSignature(json.optString("signature", null));
        info.setTimestamp(json.optLong("timestamp", 0));
        info.setSize(json.optInt("size", 0));
        return info;
    }
}
