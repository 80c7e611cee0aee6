/*
 * Records author click times in wemedia_click and reads back the rows for a set of author ids.
 * insert runs the adapter's statement in its own transaction. loadWeMediaClickList builds its IN
 * clause at call time, because the number of placeholders depends on the list size. It then copies
 * each row into a new WeMediaClickModel and frees the cursor and pooled statement in finally.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.WeMediaClickModel;

import java.util.ArrayList;
import java.util.List;

public class WeMediaClickDao_Impl extends WeMediaClickDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWeMediaClickModel;

  public WeMediaClickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeMediaClickModel = new EntityInsertionAdapter<WeMediaClickModel>(__db) {
      @Override
      public String createQuery() {
        // No id column here: author id and click time make up the whole row, and OR REPLACE
        // overwrites a row that clashes on a key.
        return "INSERT OR REPLACE INTO `wemedia_click`(`author_id`,`click_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeMediaClickModel value) {
        stmt.bindLong(1, value.authorId);
        stmt.bindLong(2, value.clickTime);
      }
    };
  }

  @Override
  public long insert(WeMediaClickModel model) {
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is never marked successful, so endTransaction rolls
      // it back.
      long _result = __insertionAdapterOfWeMediaClickModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WeMediaClickModel> loadWeMediaClickList(List<Long> authorIds) {
    // Example: authorIds [7, 9] gives select * from wemedia_click where author_id in (?,?), with 7
    // bound to slot 1 and 9 to slot 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from wemedia_click where author_id in (");
    final int _inputSize = authorIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Slots are filled in list order. A null id binds NULL, which matches no row, and a duplicate
    // id just binds the same value twice.
    for (Long _item : authorIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfClickTime = _cursor.getColumnIndexOrThrow("click_time");
      // Presized to the row count; no matches give an empty list.
      final List<WeMediaClickModel> _result = new ArrayList<WeMediaClickModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeMediaClickModel _item_1;
        _item_1 = new WeMediaClickModel();
        _item_1.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item_1.clickTime = _cursor.getLong(_cursorIndexOfClickTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
