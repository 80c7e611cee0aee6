/*
 * Stores read flags for news items in the news_read table and looks them up in bulk. insert runs a
 * reusable INSERT OR REPLACE adapter inside its own transaction, writing nid and read as 1 or 0.
 * loadReadNewsIn builds an IN clause with one placeholder per requested id, binds each id in list
 * order and maps every returned row back to a NewsReadModel.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.NewsReadModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NewsReadDao_Impl extends NewsReadDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewsReadModel;

  public NewsReadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsReadModel = new EntityInsertionAdapter<NewsReadModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `news_read`(`nid`,`read`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsReadModel value) {
        if (value.nid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.nid);
        }
        final int _tmp;
        // Stored as 1 or 0; loadReadNewsIn treats any nonzero value as true.
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public long insert(NewsReadModel model) {
    // endTransaction rolls back the write if insertAndReturnId throws before
    // setTransactionSuccessful marks the commit.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNewsReadModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NewsReadModel> loadReadNewsIn(List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from news_read where nid in (");
    final int _inputSize = ids.size();
    // The SQL text depends on the list size, so it is rebuilt on each call; for three ids the
    // query ends in "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id; the query has no other parameters, hence 0 plus the size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the list's iteration order starting at index 1, because SQLite parameters
    // are 1-based; a null id binds NULL, which the IN test never matches.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      // Rows come back only for ids present in the table, so the result can be shorter than ids,
      // duplicate ids do not duplicate rows, and with no ORDER BY the order is whatever SQLite
      // returns.
      final List<NewsReadModel> _result = new ArrayList<NewsReadModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsReadModel _item_1;
        _item_1 = new NewsReadModel();
        _item_1.nid = _cursor.getString(_cursorIndexOfNid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _item_1.read = _tmp != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
