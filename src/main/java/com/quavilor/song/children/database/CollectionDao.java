/*
 * Stores favourite videos in the collection table, one row per video id, holding the video's JSON
 * and the time it was saved. Each method fetches the writable database from DatabaseManager on
 * demand and is synchronized on the DAO instance, so calls through one instance run one at a time.
 * getAll rebuilds VideoBean objects from the stored JSON, newest first.
 */
package com.quavilor.song.children.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.quavilor.song.children.bean.VideoBean;

/**
 * 收藏数据访问对象。
 */
public final class CollectionDao {

    /**
     * 初始化。
     */
    public CollectionDao() {
    }

    /**
     * 插入一条新的收藏信息。
     *
     * @param video 视频对象。
     * @return true - 保存成功，false - 保存失败。
     */
    public synchronized boolean insert(VideoBean video) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", video.getId());
        contentValues.put("data", video.toJson());
        contentValues.put("collection_time", System.currentTimeMillis());

        // SQLiteDatabase.insert returns -1 on failure, including a repeat insert of an id already
        // present, since id is the primary key; that call returns false and the existing row
        // stays.
        return database.insert("collection", null, contentValues) != -1;
    }

    /**
     * 根据视频 id 移除收藏项。
     *
     * @param id 视频id。
     * @return true - 移除成功，false - 移除失败。
     */
    public synchronized boolean removeById(String id) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        // True only when at least one row was deleted; an unknown id gives false.
        return database.delete("collection", "id=?", new String[]{id}) > 0;
    }

    /**
     * 确定是否已经存在某个收藏。
     *
     * @param id 视频Id。
     * @return true - 存在，false - 不存在。
     */
    public synchronized boolean existsById(String id) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;

        try {
            cursor = database.query("collection", null, "id=?", new String[]{id}, null, null, null);
            // The cursor is closed in finally even though the result is returned from inside try.
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取所有数据。
     *
     * @return 所有收藏数据。
     */
    public synchronized List getAll() {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        List videos = new ArrayList();
        Cursor cursor = null;

        try {
            // Ordering by collection_time DESC puts the most recently saved video first.
            cursor = database.query("collection", null, null, null, null, null, "collection_time DESC");
            int columnIndex = cursor.getColumnIndex("data");

            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is absent, in which case every row is
                // skipped and the list stays empty.
                if (columnIndex >= 0) {
                    String json = cursor.getString(columnIndex);
                    VideoBean video = com.android.volley.AppHelper.videoFromJson(new JSONObject(json));

                    if (video != null) {
                        videos.add(video);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as unparseable JSON, stops the loop; videos read before it are
            // still returned.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }
}
