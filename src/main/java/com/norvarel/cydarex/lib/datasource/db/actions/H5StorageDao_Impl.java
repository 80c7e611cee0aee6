/*
 * Implements H5StorageDao over a RoomDatabase as a string key-value store in the h5_locale table.
 * insert writes a pair with INSERT OR REPLACE inside a transaction. load reads the value for one
 * key through a pooled query, and closes the cursor and releases the query whether or not the read
 * succeeds.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.H5StorageModel;

public class H5StorageDao_Impl extends H5StorageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfH5StorageModel;

  public H5StorageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because of REPLACE, inserting a key that already exists overwrites the stored row. For
    // example, if locale_key is the conflicting unique column, inserting (lang, en) and then
    // (lang, fr) leaves fr.
    this.__insertionAdapterOfH5StorageModel = new EntityInsertionAdapter<H5StorageModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `h5_locale`(`locale_key`,`locale_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, H5StorageModel value) {
        if (value.localKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.localKey);
        }
        if (value.localValue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.localValue);
        }
      }
    };
  }

  @Override
  long insert(H5StorageModel model) {
    __db.beginTransaction();
    try {
      // Returns the row id of the written row. On a failure, setTransactionSuccessful is skipped,
      // so endTransaction rolls the write back.
      long _result = __insertionAdapterOfH5StorageModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  String load(String key) {
    final String _sql = "select locale_value from h5_locale where locale_key = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key matches nothing, because locale_key = NULL is never true in SQL.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is locale_value, the only selected column. A stored NULL also comes back as
        // null, which cannot be told apart from a missing key.
        _result = _cursor.getString(0);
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
