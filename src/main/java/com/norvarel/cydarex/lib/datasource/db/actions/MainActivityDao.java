/*
 * Declares Room operations on main_activity2. They insert and delete rows, and select the rows
 * whose start_time to end_time window contains a given timestamp, optionally limited to one
 * member_id.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.MainActivityModel;

import java.util.List;

/**
 * 主会场数据
 **/
@Dao
@DbPhantom
public abstract class MainActivityDao {

    /**
     * The package-private constructor limits subclasses to this package.
     */
    MainActivityDao() {
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(MainActivityModel model);

    /**
     * Returns one row id per model, in list order. Because of REPLACE, any model that conflicts
     * with an existing row overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> addMainActivities(List<MainActivityModel> models);

    @Query("DELETE FROM main_activity2;")
    public abstract int clearTable();

    @Query("DELETE FROM main_activity2 WHERE member_id = :memberId ;")
    public abstract int clearUser(String memberId);

    /**
     * Both bounds are inclusive: a row with start_time 100 and end_time 200 matches 100, 150 and
     * 200 but not 201.
     */
    @Query("SELECT * FROM main_activity2 WHERE start_time <= :timestamp AND end_time >= :timestamp ;")
    public abstract List<MainActivityModel> loadMainActivitiesLiveDuringTimestamp(long timestamp);

    @Query("SELECT * FROM main_activity2 WHERE start_time <= :timestamp AND end_time >= :timestamp AND member_id = :memberId ;")
    public abstract List<MainActivityModel> loadMainActivitiesLiveDuringTimestampWithMemberId(String memberId, long timestamp);

    /**
     * Room finds the row by the model's primary key and returns the number of rows deleted, which
     * is 0 if none matched.
     */
    @Delete
    public abstract int deleteMainActivity(MainActivityModel model);
}
