/*
 * Stores and reads user_action rows through a Room database, with each UserActionModel field
 * mapped to one column. Inserts go through an EntityInsertionAdapter built once in the constructor
 * and run inside their own transaction. Both queries bind arguments into a pooled RoomSQLiteQuery,
 * copy each cursor row into a new UserActionModel, and close the cursor and release the statement
 * in finally, even when reading fails. load filters by a minimum time and a metric; loadOf adds a
 * uid filter and returns one newest-first page.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.UserActionModel;

import java.util.ArrayList;
import java.util.List;

public class UserActionDao_Impl extends UserActionDao {
  /**
   * Database shared by the insert adapter and both queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserActionModel;

  public UserActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserActionModel = new EntityInsertionAdapter<UserActionModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a model without an id is written without one. OR
        // REPLACE overwrites a row that clashes on a key instead of failing.
        return "INSERT OR REPLACE INTO `user_action`(`id`,`uid`,`metric`,`time`,`year`,`month`,`day`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserActionModel value) {
        // Placeholder order follows the column list in createQuery: 1 id, 2 uid, 3 metric, 4 time,
        // 5 year, 6 month, 7 day, 8 data. Unset strings bind NULL.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.metric == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.metric);
        }
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.year);
        stmt.bindLong(6, value.month);
        stmt.bindLong(7, value.day);
        if (value.data == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.data);
        }
      }
    };
  }

  @Override
  public long insert(UserActionModel model) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped, so endTransaction in
    // finally rolls the write back. On success the SQLite row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserActionModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserActionModel> load(long timestamp, String metric) {
    // The lower bound is inclusive: timestamp 1000 matches a row with time 1000. A null metric
    // binds NULL, and metric = NULL is never true in SQL, so the list comes back empty.
    final String _sql = "select * from user_action where time >= ? and metric = ?";
    // Taken from Room's shared pool with two argument slots; it must be released in finally and
    // not used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (metric == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metric);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws
      // IllegalArgumentException, and finally still frees the cursor and statement.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfMetric = _cursor.getColumnIndexOrThrow("metric");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      // Presized to the row count; no matches give an empty list, not null.
      final List<UserActionModel> _result = new ArrayList<UserActionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserActionModel _item;
        _item = new UserActionModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.metric = _cursor.getString(_cursorIndexOfMetric);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.day = _cursor.getInt(_cursorIndexOfDay);
        _item.data = _cursor.getString(_cursorIndexOfData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserActionModel> loadOf(String uid, String metric, long beginTs, long offset,
      long limit) {
    // time > ? is strict, unlike the >= in load; rows are sorted newest first before paging.
    final String _sql = "select * from user_action where uid = ? and metric = ? and time > ? order by time desc limit ? offset ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (metric == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metric);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, beginTs);
    _argIndex = 4;
    // limit goes to slot 4 and offset to slot 5 to follow the SQL text, even though the method
    // takes offset first. Example: offset 20, limit 10 returns the 21st to 30th newest rows after
    // beginTs.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfMetric = _cursor.getColumnIndexOrThrow("metric");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final List<UserActionModel> _result = new ArrayList<UserActionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserActionModel _item;
        _item = new UserActionModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.metric = _cursor.getString(_cursorIndexOfMetric);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.day = _cursor.getInt(_cursorIndexOfDay);
        _item.data = _cursor.getString(_cursorIndexOfData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
