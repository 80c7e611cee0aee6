/*
 * Marks content as read and reports which ids in a given list are already stored as read.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.NewsReadModel;

import java.util.List;

/**
 * 已读内容
 **/
@Dao
@DbPhantom
public abstract class NewsReadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(NewsReadModel model);

    /**
     * The list is expanded into one placeholder per id; ids with no stored row are simply missing
     * from the result.
     */
    @Query("select * from news_read where nid in (:ids)")
    public abstract List<NewsReadModel> loadReadNewsIn(List<String> ids);
}
