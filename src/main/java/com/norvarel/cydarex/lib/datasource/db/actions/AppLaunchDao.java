/*
 * Records app launches and counts how many launches are stored for one user.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.AppLaunchModel;

/**
 * 应用启动记录
 **/
@Dao
@DbPhantom
public interface AppLaunchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AppLaunchModel model);

    /**
     * A null uid matches no row, because SQL equality with NULL is never true, so the count is 0.
     */
    @Query("select count(*) from launches where uid = :uid;")
    int getLaunchCountForUser(String uid);
}
