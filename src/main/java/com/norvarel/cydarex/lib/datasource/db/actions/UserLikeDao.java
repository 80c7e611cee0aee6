/*
 * Stores like records and checks whether a member has liked a piece of content.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.UserLikeModel;

/**
 * 用户点赞记录
 **/
@Dao
@DbPhantom
public abstract class UserLikeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(UserLikeModel model);

    /**
     * Returns true when at least one row matches both the member and the content.
     */
    @Query("select count(*) > 0  from like_list where member_id = :memberId and content_id = :contentId;")
    public abstract boolean isUserLike(String memberId, String contentId);
}
