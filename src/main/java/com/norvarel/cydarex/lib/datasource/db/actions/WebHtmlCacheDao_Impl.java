/*
 * Reads and writes the web_html_cache table through a Room database, storing url, md5 and content
 * text in each row. The constructor builds two reusable statements: an insert-or-replace adapter
 * and a delete-by-url statement. insert and deleteByUrl each run one of these inside their own
 * transaction. The two queries instead acquire a fresh RoomSQLiteQuery per call and copy each
 * cursor row into a WebHtmlCacheModel column by column. They close the cursor and release the
 * query in finally blocks, whether mapping succeeds or throws.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.WebHtmlCacheModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WebHtmlCacheDao_Impl extends WebHtmlCacheDao {
  /**
   * Database that both statements compile against, and whose transactions insert and deleteByUrl
   * open and close.
   */
  private final RoomDatabase __db;

  /**
   * Held as a raw type, so calls on it rely on the class-level unchecked suppression.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWebHtmlCacheModel;

  /**
   * Shared statement that each deleteByUrl call acquires and releases instead of compiling the SQL
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  public WebHtmlCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebHtmlCacheModel = new EntityInsertionAdapter<WebHtmlCacheModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique or key column
        // replace it instead of failing, so inserting the same cache entry again overwrites it.
        return "INSERT OR REPLACE INTO `web_html_cache`(`url`,`md5`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebHtmlCacheModel value) {
        // Placeholders are 1-based and follow the column order in the query (1 url, 2 md5, 3
        // content). A null field is bound as SQL NULL rather than passed to bindString.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null url, the bound NULL gives "url = NULL", which SQL never treats as true, so
        // nothing is deleted.
        return "delete from web_html_cache where url = ?";
      }
    };
  }

  @Override
  public long insert(WebHtmlCacheModel model) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row. setTransactionSuccessful is reached only if
      // this does not throw, so on failure endTransaction rolls the insert back.
      long _result = __insertionAdapterOfWebHtmlCacheModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUrl(String url) {
    // Must be paired with the release in the finally block so the next call can reuse the shared
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      // Gives the number of rows removed, 0 when no row matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  @Override
  public List<WebHtmlCacheModel> rxLoadHtmlCache() {
    // Reads every row with no ORDER BY, so list order is whatever SQLite returns.
    final String _sql = "select * from web_html_cache;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is absent from the result.
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Pre-sized from the row count; an empty table yields an empty list, not null.
      final List<WebHtmlCacheModel> _result = new ArrayList<WebHtmlCacheModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebHtmlCacheModel _item;
        _item = new WebHtmlCacheModel();
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WebHtmlCacheModel loadHtmlCache(String key) {
    // Only the first matching row is mapped; any further rows with the same url are ignored.
    final String _sql = "select * from web_html_cache where url = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final WebHtmlCacheModel _result;
      // When no row matches, the method returns null, and callers must handle that.
      if(_cursor.moveToFirst()) {
        _result = new WebHtmlCacheModel();
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        _result.content = _cursor.getString(_cursorIndexOfContent);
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
