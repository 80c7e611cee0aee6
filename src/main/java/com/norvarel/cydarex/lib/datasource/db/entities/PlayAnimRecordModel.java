/*
 * One play of an animation per row; the key combines the animation id and the play time.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * @desc 动画播放记录，每播放一次一条
 */
@Entity(tableName = "play_anim_record", primaryKeys = {"anim_id", "anim_play_time"})
public class PlayAnimRecordModel {

  // First part of the composite key; non-null, and initialised so it is never null.
  @ColumnInfo(name = "anim_id") @NonNull
  public String animId = "";

  // Second part of the key, and the value PlayAnimRecordDao compares against its timestamp.
  @ColumnInfo(name = "anim_play_time")
  public long animPlayTime;
}
