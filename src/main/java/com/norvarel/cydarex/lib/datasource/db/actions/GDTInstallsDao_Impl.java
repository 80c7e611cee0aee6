/*
 * Implements GDTInstallsDao against a RoomDatabase for the gdt_installs table. Each row holds a
 * package name, a click id, a list of install report URLs and a timestamp. Writes go through two
 * adapters built once in the constructor: an INSERT OR REPLACE statement and a DELETE keyed on
 * package_name, each run inside its own transaction. Reads acquire a pooled RoomSQLiteQuery, map
 * cursor columns by name into GDTADInstallModel objects, and close the cursor and release the
 * query in finally. The URL list is stored as one string column, converted by ArrayTypeConverter
 * in both directions.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.ArrayTypeConverter;
import com.norvarel.cydarex.lib.datasource.db.entities.GDTADInstallModel;

import java.util.ArrayList;
import java.util.List;

public class GDTInstallsDao_Impl implements GDTInstallsDao {
  private final RoomDatabase __db;

  /**
   * The insert statement is compiled once and reused across calls. Because of REPLACE, a row that
   * conflicts on a unique constraint is overwritten instead of making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGDTADInstallModel;

  /**
   * This adapter binds only packageName, so every row whose package_name equals the model's value
   * is removed, whatever the model's other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGDTADInstallModel;

  public GDTInstallsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGDTADInstallModel = new EntityInsertionAdapter<GDTADInstallModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gdt_installs`(`package_name`,`click_id`,`install_report_urls`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GDTADInstallModel value) {
        // Each nullable string gets its own bindNull branch because Android's SQLite statements
        // reject a null argument to bindString.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.clickId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clickId);
        }
        final String _tmp;
        // The URL array is flattened to a single string first, and a null result from the
        // converter is stored as SQL NULL.
        _tmp = ArrayTypeConverter.fromStringArray(value.installReportUrl);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // timestamp is a primitive long, so it needs no null branch.
        stmt.bindLong(4, value.timestamp);
      }
    };
    this.__deletionAdapterOfGDTADInstallModel = new EntityDeletionOrUpdateAdapter<GDTADInstallModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gdt_installs` WHERE `package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GDTADInstallModel value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
      }
    };
  }

  @Override
  public long insertAppToInstall(GDTADInstallModel model) {
    // The transaction makes the insert atomic. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the change back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row that was written, including a row that replaced an
      // older one.
      long _result = __insertionAdapterOfGDTADInstallModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(GDTADInstallModel model) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE affected, so the total is 0 when no row has
      // that package name.
      _total += __deletionAdapterOfGDTADInstallModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GDTADInstallModel> all() {
    final String _sql = "select * from gdt_installs";
    // The second argument is the number of bound arguments, which is zero here because the query
    // has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, for example after a schema change.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfClickId = _cursor.getColumnIndexOrThrow("click_id");
      final int _cursorIndexOfInstallReportUrl = _cursor.getColumnIndexOrThrow("install_report_urls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<GDTADInstallModel> _result = new ArrayList<GDTADInstallModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GDTADInstallModel _item;
        _item = new GDTADInstallModel();
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.clickId = _cursor.getString(_cursorIndexOfClickId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInstallReportUrl);
        _item.installReportUrl = ArrayTypeConverter.strToStringArray(_tmp);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws, which returns
      // the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GDTADInstallModel load(String pkgName) {
    final String _sql = "select * from gdt_installs where package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, but package_name = NULL is never true in SQL, so load(null)
    // always returns null.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfClickId = _cursor.getColumnIndexOrThrow("click_id");
      final int _cursorIndexOfInstallReportUrl = _cursor.getColumnIndexOrThrow("install_report_urls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final GDTADInstallModel _result;
      // Only the first matching row is read. When nothing matches the method returns null, so
      // callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new GDTADInstallModel();
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.clickId = _cursor.getString(_cursorIndexOfClickId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInstallReportUrl);
        _result.installReportUrl = ArrayTypeConverter.strToStringArray(_tmp);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from gdt_installs;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always returns exactly one row, so the else branch is only a guard that reports
      // 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
