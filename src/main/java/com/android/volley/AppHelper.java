package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.quavilor.song.children.bean.VideoBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * App utilities: default-preference values, the single-song loop flag, thumbnail URLs, the splash
 * request queue, bitmap files and favourites rows.
 */
public final class AppHelper {

    /** Default-preference key of the single-song loop (单曲循环) flag. */
    private static final String KEY_SINGLE_LOOP = "single_song_loop";

    private AppHelper() {
    }

    /**
     * Reads an int from the default shared preferences; def when there is no context or no value.
     */
    public static int getPrefInt(Context ctx, String key, int def) {
        if (ctx == null) {
            return def;
        }
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, def);
    }

    /**
     * Whether single-song loop is on; false until it is set.
     */
    public static boolean isSingleLoop(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_SINGLE_LOOP, false);
    }

    /**
     * Persists the single-song loop flag.
     */
    public static void setSingleLoop(Context ctx, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(KEY_SINGLE_LOOP, on).commit();
    }

    /**
     * Image URL of a thumbnail at w x h, also used as its cache key. The server takes no size
     * parameters, so the URL is returned unchanged (null and "" included).
     */
    public static String thumbnailUrl(String thumbnailUrl, int w, int h) {
        return thumbnailUrl;
    }

    /**
     * A started-on-demand Volley queue; a null stack lets Volley pick its default.
     */
    public static RequestQueue newRequestQueue(Context ctx, HttpStack stack) {
        return Volley.newRequestQueue(ctx, stack);
    }

    /**
     * Writes bmp as a PNG into dir under name, or under a new unique name when name is null.
     * Returns the file's path, or null when nothing was written.
     */
    public static String saveBitmap(String dir, String name, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        FileOutputStream out = null;
        File file = null;
        try {
            File folder = new File(dir);
            if (name == null) {
                file = File.createTempFile("splash_", ".png", folder);
            } else {
                file = new File(folder, name);
            }
            out = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                return file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (file != null) {
            file.delete();
        }
        return null;
    }

    /**
     * Inverse of VideoBean.toJson; null when the row has no id.
     */
    public static VideoBean videoFromJson(JSONObject o) {
        if (o == null || !o.has("id")) {
            return null;
        }
        VideoBean video = new VideoBean();
        video.setId(o.optString("id", null));
        video.setTitle(o.optString("title", null));
        video.setUri(o.optString("uri", null));
        video.setThumbnail(o.optString("thumbnail", null));
        video.setPlatform(o.optString("platform", null));
        video.setPlatformName(o.optString("platform_name", null));
        video.setEpisode(o.optInt("episode", 0));
        return video;
    }
}
