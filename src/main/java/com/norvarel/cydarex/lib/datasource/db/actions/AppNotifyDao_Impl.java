/*
 * Implements AppNotifyDao on the app_notify_new table, which pairs a string message id with an
 * integer notification id. insert writes or replaces one row inside a transaction. loadById reads
 * the row for a message id back into a new AppNotifyModel.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.AppNotifyModel;

public class AppNotifyDao_Impl extends AppNotifyDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  public AppNotifyDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<AppNotifyModel>(db) {
      public String createQuery() {
        // Field msgId goes to column notify_id and notifyId to notify_locale_id; loadById reverses
        // the same mapping. OR REPLACE overwrites any row that conflicts on a unique or primary
        // key.
        return "INSERT OR REPLACE INTO `app_notify_new`(`notify_id`,`notify_locale_id`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, AppNotifyModel value) {
        if (value.msgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgId);
        }
        stmt.bindLong(2, value.notifyId);
      }
    };
  }

  @Override
  long insert(final AppNotifyModel model) {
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
  AppNotifyModel loadById(String msgId) {
    final String _sql = "select * from app_notify_new where notify_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgId binds NULL, which matches no row, so the method then returns null.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Each of these column lookups throws IllegalArgumentException if the table lacks that
      // column.
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("notify_id");
      final int _cursorIndexOfNotifyId = _cursor.getColumnIndexOrThrow("notify_locale_id");
      final AppNotifyModel _result;
      // Only the first matching row is read; when no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new AppNotifyModel();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.notifyId = _cursor.getInt(_cursorIndexOfNotifyId);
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
