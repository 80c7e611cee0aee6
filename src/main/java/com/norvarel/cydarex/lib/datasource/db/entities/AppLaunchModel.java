/*
 * Row of the launches table: one stored launch per row.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 应用启动记录
 */
@Entity(tableName = "launches")
public class AppLaunchModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public long id;

  /**
   * Compared by AppLaunchDao.getLaunchCountForUser when counting launches.
   */
  @ColumnInfo(name = "uid")
  public String uid;

  @ColumnInfo(name = "timestamp")
  public long timestamp;

  @ColumnInfo(name = "dialog_reason_id")
  public int dialogReasonId;
}
