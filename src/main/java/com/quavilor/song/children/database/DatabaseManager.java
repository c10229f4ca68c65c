/*
 * Holds one lazily created instance that owns the helper and hands out its writable database.
 * Field initializers run before the constructor body, so version and databaseName are already set
 * when the helper reads them.
 */
package com.quavilor.song.children.database;

import android.database.sqlite.SQLiteDatabase;

import com.quavilor.song.children.app.BaseApplication;

/**
 * 数据库管理器。
 */
public final class DatabaseManager {

    /**
     * 实例对象。
     */
    private static DatabaseManager instance;

    /**
     * 数据库版本号。
     */
    int version = 1;

    /**
     * 数据库名。
     */
    String databaseName = "childrensong.db";

    /**
     * 初始化数据库帮助器。
     */
    private DatabaseManager() {
        BaseApplication context = BaseApplication.getInstance();
        helper = new DatabaseHelper(this, context);
    }

    /**
     * 数据库帮助器。
     */
    private DatabaseHelper helper;

    /**
     * 获取实例类的实例对象。
     *
     * @return 实例对象。
     */
    public synchronized static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * 获取数据库实例。
     *
     * @return 数据库对象。
     */
    public final SQLiteDatabase getDatabase() {
        // The first call opens or creates the database and runs onCreate if needed; later calls
        // reuse the open one.
        return helper.getWritableDatabase();
    }
}
