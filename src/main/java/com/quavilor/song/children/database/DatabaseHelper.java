/*
 * Creates the SQLite schema, a single collection table keyed by video id, when the database file
 * is first created. The name and version come from the DatabaseManager passed in.
 */
package com.quavilor.song.children.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类。
 */
final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 实例化。
     *
     * @param manager 数据管理器对象实例。
     * @param context 上下文对象。
     */
    public DatabaseHelper(DatabaseManager manager, Context context) {
        super(context, manager.databaseName, null, manager.version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.i("SQLiteManager::onCreate", "end db.getVersion() = " + db.getVersion());

        // 收藏表。
        final String CREATE_COLLECTION = "create table if not exists " + "collection" + " ("
                + "id TEXT PRIMARY KEY, " + "data TEXT, " + "collection_time LONG" + ")";

        // "if not exists" makes this harmless when the table is already there. SQLite gives the
        // LONG column numeric affinity, so millisecond times are stored as integers.
        db.execSQL(CREATE_COLLECTION);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades only log; the schema is not changed when the version rises.
        Log.i("SQLiteManager::onCreate", "end db.getVersion() = " + db.getVersion());
    }
}
