/*
 * Logs each animation play as a row and queries the plays of one animation after a timestamp, as
 * rows or as a count.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.PlayAnimRecordModel;

import java.util.List;

/**
 * 动画播放记录
 **/
@Dao
@DbPhantom
public abstract class PlayAnimRecordDao {

    /**
     * The key is anim_id plus anim_play_time, so a second play of the same animation at the same
     * time overwrites the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(PlayAnimRecordModel model);

    /**
     * Strictly greater-than: a play logged exactly at timestamp is not returned. loadAnimCount
     * uses the same condition.
     */
    @Query("select * from play_anim_record where anim_id = :animId and anim_play_time > :timestamp")
    abstract List<PlayAnimRecordModel> loadAnim(String animId, long timestamp);

    @Query("select count(*) from play_anim_record where anim_id = :animId and anim_play_time > :timestamp")
    abstract int loadAnimCount(String animId, long timestamp);
}
