/*
 * Implements AppLaunchDao on the launches table. insert writes one launch row inside a
 * transaction. getLaunchCountForUser counts the rows for a uid through a pooled query that is
 * released after use.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.AppLaunchModel;

public class AppLaunchDao_Impl implements AppLaunchDao {
  private final RoomDatabase db;

  /**
   * Holds the insert SQL and the binding for AppLaunchModel; every insert call reuses it.
   */
  private final EntityInsertionAdapter insertionAdapter;

  public AppLaunchDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<AppLaunchModel>(db) {
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which leaves the key to the database. OR
        // REPLACE overwrites any row that conflicts on a unique key.
        return "INSERT OR REPLACE INTO `launches`(`id`,`uid`,`timestamp`,`dialog_reason_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, AppLaunchModel value) {
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.dialogReasonId);
      }
    };
  }

  @Override
  public long insert(final AppLaunchModel model) {
    // The transaction commits only if insertAndReturnId returns normally; endTransaction in the
    // finally block rolls back otherwise.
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
  public int getLaunchCountForUser(String uid) {
    final String _sql = "select count(*) from launches where uid = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL matches no row in SQL, so the count is then 0.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
