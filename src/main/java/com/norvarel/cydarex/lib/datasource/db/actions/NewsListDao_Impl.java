/*
 * Implements NewsListDao over a RoomDatabase: the constructor builds a reusable insert adapter and
 * a shared delete statement, and each method binds its arguments, runs inside a transaction or
 * over a cursor, and then frees what it acquired. Every method maps cid and isVideo the same way:
 * a null cid is bound as SQL NULL, and the boolean is bound as 1 or 0. Because cid = NULL never
 * matches in SQL, a null cid makes the list and delete operations touch no rows.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.DbNewsListModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NewsListDao_Impl extends NewsListDao {
  /**
   * Database that all statements, queries and transactions in this class run against.
   */
  private final RoomDatabase __db;

  /**
   * Writes DbNewsListModel rows with INSERT OR REPLACE, so a row whose id already exists is
   * overwritten rather than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDbNewsListModel;

  /**
   * Pooled delete statement, taken with acquire and handed back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsList;

  public NewsListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbNewsListModel = new EntityInsertionAdapter<DbNewsListModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh id; any other id
        // replaces the row with that id.
        return "INSERT OR REPLACE INTO `news_list`(`id`,`cid`,`is_video`,`save_time`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNewsListModel value) {
        stmt.bindLong(1, value.id);
        if (value.cid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cid);
        }
        // Booleans are stored as integers, true as 1 and false as 0; getNewsList reads any
        // non-zero value back as true.
        final int _tmp;
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.saveTime);
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
      }
    };
    this.__preparedStmtOfDeleteNewsList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from news_list where cid = ? and is_video = ?";
        return _query;
      }
    };
  }

  /**
   * Wrapping the whole list in one transaction means the rows are all committed together, or none
   * are if an insert throws.
   */
  @Override
  public void saveNewsList(List<DbNewsListModel> models) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbNewsListModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNewsList(String cid, boolean isVideo) {
    // The shared statement is acquired before the transaction starts and released only after it
    // ends, so it cannot be handed out while still bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (cid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cid);
      }
      _argIndex = 2;
      final int _tmp;
      _tmp = isVideo ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // Only marked successful once the delete has run; if it throws, endTransaction rolls it
      // back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement to the pool even when binding or the delete
      // fails.
      __preparedStmtOfDeleteNewsList.release(_stmt);
    }
  }

  @Override
  public List<DbNewsListModel> getNewsList(String cid, boolean isVideo) {
    final String _sql = "select * from news_list where cid = ? and is_video = ? order by id";
    // Takes a pooled query sized for the two placeholders, cid and is_video.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isVideo ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the loop does not depend on column order;
      // an absent column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("save_time");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Sizing the list to the row count saves regrowth; with no matching rows the result is an
      // empty list, never null.
      final List<DbNewsListModel> _result = new ArrayList<DbNewsListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbNewsListModel _item;
        _item = new DbNewsListModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.cid = _cursor.getString(_cursorIndexOfCid);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp_1 != 0;
        _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getPreSaveTime(String cid, boolean isVideo) {
    // The max aggregate yields a single row; it is read from column 0 as a long.
    final String _sql = "select max(save_time) from news_list where cid = ? and is_video = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isVideo ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // If the cursor has no first row, the method returns 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
