/*
 * Caches a channel's content list, one row per item, keyed by channel id plus a video flag, with
 * save, ordered read, latest save time and delete.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.DbNewsListModel;

import java.util.List;

/**
 * 频道列表缓存
 **/
@Dao
@DbPhantom
public abstract class NewsListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveNewsList(List<DbNewsListModel> models);

    /**
     * Results come back in ascending id order, the order in which the rows were given ids.
     */
    @Query("select * from news_list where cid = :cid and is_video = :isVideo order by id")
    public abstract List<DbNewsListModel> getNewsList(String cid, boolean isVideo);

    /**
     * Returns the newest save_time among the rows for this channel and video flag.
     */
    @Query("select max(save_time) from news_list where cid = :cid and is_video = :isVideo")
    public abstract long getPreSaveTime(String cid, boolean isVideo);

    /**
     * Removes every cached row for this channel and video flag.
     */
    @Query("delete from news_list where cid = :cid and is_video = :isVideo")
    public abstract void deleteNewsList(String cid, boolean isVideo);
}
