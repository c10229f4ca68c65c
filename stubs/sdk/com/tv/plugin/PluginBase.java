/*
 * Stand-in for the ad/recommend plugin SDK base class (com.tv.plugin.PluginBase); the SDK itself is
 * not rebuilt. show() fetches one campaign from the plugin backend, lets the host decide with
 * canStart(serial), fills the host's views and shows its dialog; the download view downloads the
 * campaign APK into the cache directory, reporting onProgress(total, current).
 */
package com.tv.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a campaign as JSON on a background thread and posts it to the main thread, where start
 * asks canStart with its serial, fills the title, app-name and content views, passes the icon URL
 * to onMessage and shows the dialog. Clicking the download view hides the operation view, shows
 * the progress view and streams the APK into the cache directory, posting onProgress after each
 * read.
 */
public abstract class PluginBase {

    private static final String TAG = "PluginBase";
    private static final String CAMPAIGN_URL = "http://plugin.vendor.example/api/campaign?package_name=";

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract View getCancelView();

    protected abstract Dialog getDialog();

    protected abstract View getDownloadView();

    protected abstract View getOperationView();

    protected abstract View getProgressView();

    protected abstract View getTitleView();

    protected abstract View getAppNameView();

    protected abstract View getContentView();

    protected abstract boolean canStart(int count);

    protected abstract void onMessage(String iconUrl);

    protected abstract void onProgress(int total, int current);

    public void init(Context context) {
        this.context = context;
    }

    public void show(Context ctx) {
        init(ctx);
        final String url = CAMPAIGN_URL + URLEncoder.encode(ctx.getPackageName(), StandardCharsets.UTF_8);
        new Thread(() -> {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = con.getInputStream()) {
                    in.transferTo(body);
                } finally {
                    con.disconnect();
                }
                final JSONObject campaign = new JSONObject(body.toString("UTF-8"));
                mainHandler.post(() -> start(campaign));
            } catch (Exception e) {
                Log.w(TAG, "campaign fetch failed: " + e);
            }
        }).start();
    }

    private void start(JSONObject campaign) {
        if (!canStart(campaign.optInt("serial"))) {
            return;
        }
        ((TextView) getTitleView()).setText(campaign.optString("title"));
        ((TextView) getAppNameView()).setText(campaign.optString("app_name"));
        ((TextView) getContentView()).setText(campaign.optString("content"));
        onMessage(campaign.optString("icon"));
        final String apkUrl = campaign.optString("apk");
        getDownloadView().setOnClickListener(v -> {
            getOperationView().setVisibility(View.GONE);
            getProgressView().setVisibility(View.VISIBLE);
            new Thread(() -> download(apkUrl)).start();
        });
        getCancelView().setOnClickListener(v -> getDialog().dismiss());
        getDialog().show();
    }

    private void download(String apkUrl) {
        File apk = new File(context.getCacheDir(), apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(apkUrl).openConnection();
            final int total = con.getContentLength();
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final int done = current;
                    mainHandler.post(() -> onProgress(total, done));
                }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "apk download failed: " + e);
        }
    }
}
