/*
 * Maps SplashItem objects to rows of T_SPLASH and back. Every read goes through one query helper,
 * which copies the url, path and both times into a new item per row. It returns null rather than
 * an empty array when nothing matches. Writes either insert one item or delete every row.
 */
package com.calvatix.splash.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatix.splash.model.SplashItem;

public final class SplashTable
{
  private static final String COLUMN_END_TIME = "EndTime";
  private static final String COLUMN_FILE_PATH = "FilePath";
  private static final String COLUMN_START_TIME = "StartTime";
  private static final String COLUMN_URL = "Url";

  /**
   * UpdateTime is requested but is not copied into items.
   */
  private static String[] COLUMNS = { COLUMN_URL, COLUMN_FILE_PATH, COLUMN_START_TIME, COLUMN_END_TIME, "UpdateTime" };
  private static final String TABLE_NAME = "T_SPLASH";
  // 给定时间处于StartTime与EndTime之间
  private static final String TIME_CONDITION = COLUMN_START_TIME + "<? AND " + COLUMN_END_TIME + ">?";
  private SQLiteDatabase db;

  public SplashTable(SQLiteDatabase database)
  {
    this.db = database;
  }

  public final SplashItem[] queryAll()
  {
    return query(null, null);
  }

  public final SplashItem[] queryByTime(int time)
  {
    // Both bounds are strict: with StartTime 100 and EndTime 200, time 150 matches, but 100 and
    // 200 do not.
    return query(TIME_CONDITION, new String[] { String.valueOf(time), String.valueOf(time) });
  }

  private SplashItem[] query(String selection, String[] selectionArgs)
  {
    SplashItem[] items = null;
    Cursor cursor = null;
    try
    {
      cursor = this.db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, null);
      int count = cursor.getCount();
      if (count > 0)
      {
        // The array size equals the row count, so a slot stays null only if moveToPosition fails.
        items = new SplashItem[count];
        for (int position = 0; position < items.length; position++)
        {
          if (cursor.moveToPosition(position))
          {
            SplashItem item = new SplashItem();
            item.url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
            item.filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));
            item.startTime = cursor.getInt(cursor.getColumnIndex(COLUMN_START_TIME));
            item.endTime = cursor.getInt(cursor.getColumnIndex(COLUMN_END_TIME));
            items[position] = item;
          }
        }
      }
    }
    finally
    {
      // Closing in finally releases the cursor even when a column read throws.
      if (cursor != null)
        cursor.close();
    }
    return items;
  }

  public final void deleteAll()
  {
    this.db.delete(TABLE_NAME, null, null);
  }

  public final boolean insert(SplashItem item)
  {
    boolean inserted = false;
    if (item != null)
    {
      ContentValues values = new ContentValues();
      values.put(COLUMN_URL, item.url);
      values.put(COLUMN_FILE_PATH, item.filePath);
      // UpdateTime is not set here; its column default fills in the local time of insertion.
      values.put(COLUMN_START_TIME, item.startTime);
      values.put(COLUMN_END_TIME, item.endTime);
      try
      {
        // A null url or filePath breaks a NOT NULL constraint, so no row is added and false is
        // returned.
        long rowId = this.db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1L)
          inserted = true;
      }
      catch (Exception e)
      {
      }
    }
    return inserted;
  }

  public static String getCreateTableSql()
  {
    // Times are stored as INTEGER seconds, matching the int fields and queryByTime's argument.
    return new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
        .append(COLUMN_URL).append(" TEXT NOT NULL, ")
        .append(COLUMN_FILE_PATH).append(" TEXT NOT NULL, ")
        .append(COLUMN_START_TIME).append(" INTEGER NOT NULL, ")
        .append(COLUMN_END_TIME).append(" INTEGER NOT NULL, ")
        .append("UpdateTime").append(" TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')) ")
        .append(")").toString();
  }
}
