/*
 * Implements DataPvDao on the data_pv table of page-view records keyed by member, page source,
 * menu and content. insert adds or replaces a record, deleteItemsBefore prunes records by
 * save_time, and exist checks whether a record matching all four keys is stored. Both writes run
 * inside transactions. The delete reuses one prepared statement held for the life of this object,
 * while exist acquires a pooled query on each call.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.DataPvModel;

public class DataPvDao_Impl extends DataPvDao {
  private final RoomDatabase db;

  /**
   * Carries the insert SQL and the field binding for DataPvModel; all insert calls share it.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Delete statement compiled once and shared; each use must be bracketed by acquire and release.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteItemsBefore;

  public DataPvDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<DataPvModel>(db) {
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new record leaves its id to the database.
        return "INSERT OR REPLACE INTO `data_pv`(`id`,`page_source`,`member_id`,`menu_id`,`content_id`,`save_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, DataPvModel value) {
        stmt.bindLong(1, value.id);
        if (value.pageSource == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageSource);
        }
        if (value.memberId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.memberId);
        }
        if (value.menuId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.menuId);
        }
        if (value.contentId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.contentId);
        }
        stmt.bindLong(6, value.saveTime);
      }
    };
    this.preparedStmtOfDeleteItemsBefore = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Strict less-than: with time 1000, a row saved at 999 is deleted and a row saved at 1000
        // is kept.
        final String _query = "delete from data_pv where save_time < ?";
        return _query;
      }
    };
  }

  @Override
  long insert(final DataPvModel model) {
    db.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(model);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  int deleteItemsBefore(long time) {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, in the finally block.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteItemsBefore.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      // Returns the number of rows removed, which is 0 when none are older than time.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteItemsBefore.release(_stmt);
    }
  }

  @Override
  boolean exist(String memberId, int pageSource, String contentId, String menuId) {
    // count(*) > 0 yields 1 or 0; it is read back as an int and turned into a boolean.
    final String _sql = "select count(*) > 0 from data_pv where member_id = ? and page_source = ? and content_id = ? and menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing in SQL, so the result is then false.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSource);
    _argIndex = 3;
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    _argIndex = 4;
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
