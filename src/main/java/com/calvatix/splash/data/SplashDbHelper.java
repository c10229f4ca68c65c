/*
 * Opens the SQLite database that holds splash rows and creates the T_SPLASH table on first open
 * from SplashTable's SQL. At version 1 no upgrade steps run.
 */
package com.calvatix.splash.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SplashDbHelper extends SQLiteOpenHelper {

    private static final String NAME = "com.calvatix.splash.db";

    private static final int VERSION = 1;

    public SplashDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS makes this statement harmless when the table is already present.
        database.execSQL(SplashTable.getCreateTableSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
