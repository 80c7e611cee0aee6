/*
 * Stores like_list rows that link a member id to a content id, and answers whether a given pair
 * has been stored. insert writes through an adapter built in the constructor, inside its own
 * transaction. isUserLike counts matching rows in a pooled query and maps the count to a boolean.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvarel.cydarex.lib.datasource.db.entities.UserLikeModel;

public class UserLikeDao_Impl extends UserLikeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserLikeModel;

  public UserLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserLikeModel = new EntityInsertionAdapter<UserLikeModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL. OR REPLACE overwrites a row that clashes on a key
        // rather than failing.
        return "INSERT OR REPLACE INTO `like_list`(`id`,`member_id`,`content_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLikeModel value) {
        stmt.bindLong(1, value.id);
        if (value.memberId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.memberId);
        }
        if (value.contentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contentId);
        }
      }
    };
  }

  @Override
  public long insert(UserLikeModel model) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserLikeModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isUserLike(String memberId, String contentId) {
    // count(*) > 0 yields one row holding 1 or 0, so two stored rows for the same pair still give
    // true. A null id binds NULL, which equals nothing, so the answer is false.
    final String _sql = "select count(*) > 0  from like_list where member_id = ? and content_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    _argIndex = 2;
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // An aggregate query returns a row even when nothing matches, so the false branch only
      // covers an empty cursor.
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
      // The cursor is closed before the statement goes back to Room's pool.
      _statement.release();
    }
  }
}
