/*
 * Stores user action rows and reads them back by metric, either from a time onward or paged per
 * user with the newest first.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.UserActionModel;

import java.util.List;

/**
 * 用户行为记录
 **/
@Dao
@DbPhantom
public abstract class UserActionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(UserActionModel model);

    /**
     * Inclusive: an action whose time equals timestamp is returned.
     */
    @Query("select * from user_action where time >= :timestamp and metric = :metric")
    public abstract List<UserActionModel> load(long timestamp, String metric);

    /**
     * Exclusive of beginTs and sorted newest first. For example, offset 20 and limit 10 give the
     * 21st to 30th newest matching actions.
     */
    @Query("select * from user_action where uid = :uid and metric = :metric and time > :beginTs order by time desc limit :limit offset :offset;")
    public abstract List<UserActionModel> loadOf(String uid, String metric, long beginTs, long offset, long limit);
}
