/*
 * Saves and looks up home popup records keyed by pid, singly or as a batch.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.MainPopModel;

import java.util.List;

/**
 * 首页弹窗
 **/
@Dao
@DbPhantom
public abstract class MainPopDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(MainPopModel model);

    /**
     * Saves the whole list with replace-on-pid and returns the new row ids in the same order as
     * the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> insert(List<MainPopModel> models);

    /**
     * Returns null when no popup with this pid is stored.
     */
    @Query("select * from main_pop where pid = :id")
    public abstract MainPopModel loadById(String id);
}
