/*
 * Stores author click rows and loads the rows for a set of author ids.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.WeMediaClickModel;

import java.util.List;

/**
 * 自媒体作者点击
 **/
@Dao
@DbPhantom
public abstract class WeMediaClickDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(WeMediaClickModel model);

    /**
     * Each author id becomes its own placeholder; ids with no stored clicks do not appear in the
     * result.
     */
    @Query("select * from wemedia_click where author_id in (:authorIds)")
    public abstract List<WeMediaClickModel> loadWeMediaClickList(List<Long> authorIds);
}
