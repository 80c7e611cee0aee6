/*
 * Records content exposure rows, prunes rows older than a cut-off, and checks whether a given
 * exposure is already stored.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.DataPvModel;

/**
 * 内容曝光记录
 **/
@Dao
@DbPhantom
public abstract class DataPvDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(DataPvModel model);

    /**
     * Strictly less-than: a row saved exactly at time is kept. Returns the number of rows removed,
     * which is 0 when none are older.
     */
    @Query("delete from data_pv where save_time < :time")
    abstract int deleteItemsBefore(long time);

    /**
     * count(*) > 0 yields 1 or 0, which maps to true or false; all four columns must match for a
     * row to count.
     */
    @Query("select count(*) > 0 from data_pv where member_id = :memberId and page_source = :pageSource and content_id = :contentId and menu_id = :menuId")
    abstract boolean exist(String memberId, int pageSource, String contentId, String menuId);
}
