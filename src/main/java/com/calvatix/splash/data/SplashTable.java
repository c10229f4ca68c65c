package com.calvatix.splash.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatix.splash.model.SplashItem;

/**
 * Converts between SplashItem and rows of T_SPLASH; query results may contain null slots and may
 * themselves be null.
 */
public final class SplashTable
{
  private static final String COLUMN_END_TIME = "EndTime";
  private static final String COLUMN_FILE_PATH = "FilePath";
  private static final String COLUMN_START_TIME = "StartTime";
  private static final String COLUMN_URL = "Url";

  /**
   * UpdateTime is selected but never copied into SplashItem; its value comes from the column
   * default.
   */
  private static String[] COLUMNS = { "Url", "FilePath", "StartTime", "EndTime", "UpdateTime" };
  private static final String TABLE_NAME = "T_SPLASH";
  private static final String TIME_CONDITION;
  private SQLiteDatabase db;

  static
  {
    // 给定时间处于StartTime与EndTime之间
    TIME_CONDITION = new StringBuilder().append(COLUMN_START_TIME).append("<? AND ").append(COLUMN_END_TIME).append(">?").toString();
  }

  public SplashTable(SQLiteDatabase database)
  {
    this.db = database;
  }

  public final SplashItem[] queryAll()
  {
    return query(null, null);
  }

  /**
   * The same time is bound to both placeholders of TIME_CONDITION.
   */
  public final SplashItem[] queryByTime(int time)
  {
    return query(TIME_CONDITION, new String[] { String.valueOf(time), String.valueOf(time) });
  }

  private SplashItem[] query(String selection, String[] selectionArgs)
  {
    SplashItem[] items = null;
    Object queryResult = null;
    try
    {
      SQLiteDatabase database = this.db;
      String table = TABLE_NAME;
      String[] columns = COLUMNS;
      // A null selection returns every row, as queryAll relies on.
      queryResult = database.query(table, columns, selection, selectionArgs, null, null, null);
      Cursor cursor = (Cursor)queryResult;
      int count = cursor.getCount();
      // Returns null, not an empty array, when nothing matches.
      if (count > 0)
      {
        int size = cursor.getCount();
        SplashItem[] newItems = new SplashItem[size];
        items = newItems;
        int position = 0;
        while (true)
        {
          int length = items.length;
          if (position >= length)
            break;
          boolean moved = cursor.moveToPosition(position);
          // A position the cursor cannot reach leaves a null slot, so callers must skip nulls.
          if (moved)
          {
            SplashItem item = new SplashItem();
            String urlColumn = COLUMN_URL;
            int urlIndex = cursor.getColumnIndex(urlColumn);
            String url = cursor.getString(urlIndex);
            item.url = url;
            String filePathColumn = COLUMN_FILE_PATH;
            int filePathIndex = cursor.getColumnIndex(filePathColumn);
            String filePath = cursor.getString(filePathIndex);
            item.filePath = filePath;
            String startTimeColumn = COLUMN_START_TIME;
            int startTimeIndex = cursor.getColumnIndex(startTimeColumn);
            int startTime = cursor.getInt(startTimeIndex);
            item.startTime = startTime;
            String endTimeColumn = COLUMN_END_TIME;
            int endTimeIndex = cursor.getColumnIndex(endTimeColumn);
            int endTime = cursor.getInt(endTimeIndex);
            item.endTime = endTime;
            items[position] = item;
          }
          int next = position + 1;
          position = next;
        }
      }
    }
    finally
    {
      // The cursor is closed even when reading throws; the exception still propagates to the
      // caller.
      if (queryResult != null)
        ((Cursor)queryResult).close();
    }
    return items;
  }

  public final void deleteAll()
  {
    this.db.delete(TABLE_NAME, null, null);
  }

  /**
   * Returns false for a null item or a failed insert; an item with null url or filePath breaks the
   * NOT NULL columns and fails.
   */
  public final boolean insert(SplashItem item)
  {
    boolean inserted = false;
    if (item != null)
    {
      ContentValues values = new ContentValues();
      String urlColumn = COLUMN_URL;
      String url = item.url;
      values.put(urlColumn, url);
      String filePathColumn = COLUMN_FILE_PATH;
      String filePath = item.filePath;
      values.put(filePathColumn, filePath);
      String startTimeColumn = COLUMN_START_TIME;
      int startTime = item.startTime;
      Integer startTimeValue = Integer.valueOf(startTime);
      values.put(startTimeColumn, startTimeValue);
      String endTimeColumn = COLUMN_END_TIME;
      int endTime = item.endTime;
      Integer endTimeValue = Integer.valueOf(endTime);
      values.put(endTimeColumn, endTimeValue);
      try
      {
        SQLiteDatabase database = this.db;
        String table = TABLE_NAME;
        // SQLiteDatabase.CONFLICT_REPLACE
        int conflictAlgorithm = 5;
        long rowId = database.insertWithOnConflict(table, null, values, conflictAlgorithm);
        long failedRowId = -1L;
        if (rowId != failedRowId)
          inserted = true;
      }
      catch (Exception e)
      {
      }
    }
    return inserted;
  }

  /**
   * IF NOT EXISTS keeps the statement harmless when the table already exists; UpdateTime defaults
   * to local time at insert.
   */
  public static String getCreateTableSql()
  {
    return new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
        .append(COLUMN_URL).append(" TEXT NOT NULL, ")
        .append(COLUMN_FILE_PATH).append(" TEXT NOT NULL, ")
        .append(COLUMN_START_TIME).append(" INTEGER NOT NULL, ")
        .append(COLUMN_END_TIME).append(" INTEGER NOT NULL, ")
        .append("UpdateTime").append(" TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')) ")
        .append(")").toString();
  }
}
