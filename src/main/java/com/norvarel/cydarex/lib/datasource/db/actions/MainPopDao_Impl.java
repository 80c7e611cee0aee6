/*
 * Stores and reads rows of the main_pop table through a Room database. The constructor builds one
 * insertion adapter whose INSERT OR REPLACE statement and bind method map a MainPopModel onto four
 * positional parameters, and both insert overloads run that adapter inside their own transaction.
 * loadById binds the id, reads at most the first matching row and maps it back to a MainPopModel,
 * or returns null when nothing matches.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.MainPopModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class MainPopDao_Impl extends MainPopDao {
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads; it compiles the statement from createQuery and fills it
   * through bind once per model.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMainPopModel;

  public MainPopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainPopModel = new EntityInsertionAdapter<MainPopModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing key overwrites it instead of
        // failing; the column order here fixes the bind indexes 1 to 4 used below.
        return "INSERT OR REPLACE INTO `main_pop`(`pid`,`click`,`show_count`,`max_count`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainPopModel value) {
        if (value.pid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pid);
        }
        final int _tmp;
        // SQLite has no boolean type, so click is stored as 1 for true and 0 for false; loadById
        // turns it back with a nonzero test.
        _tmp = value.click ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.showCount);
        stmt.bindLong(4, value.maxCount);
      }
    };
  }

  @Override
  public long insert(MainPopModel model) {
    // endTransaction in the finally block rolls the insert back unless setTransactionSuccessful
    // has run, so an exception from the adapter leaves nothing written.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMainPopModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<MainPopModel> models) {
    __db.beginTransaction();
    try {
      // All models go through the one transaction, so a failure on any of them rolls back the
      // whole batch; one row id comes back per model.
      List<Long> _result = __insertionAdapterOfMainPopModel.insertAndReturnIdsList(models);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MainPopModel loadById(String id) {
    final String _sql = "select * from main_pop where pid = ?";
    // acquire hands out a pooled query object sized for one argument; release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and pid = NULL is never true in SQL, so that call finds no row and
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfClick = _cursor.getColumnIndexOrThrow("click");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfMaxCount = _cursor.getColumnIndexOrThrow("max_count");
      final MainPopModel _result;
      // Only the first row is read; any further rows with the same pid are ignored.
      if(_cursor.moveToFirst()) {
        _result = new MainPopModel();
        _result.pid = _cursor.getString(_cursorIndexOfPid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClick);
        _result.click = _tmp != 0;
        _result.showCount = _cursor.getInt(_cursorIndexOfShowCount);
        _result.maxCount = _cursor.getInt(_cursorIndexOfMaxCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
