/*
 * Room entity for the wemedia_click table; author_id is the primary key and is not generated, so
 * the caller supplies it and each author has at most one click time.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 自媒体作者点击时间
 */
@Entity(tableName = "wemedia_click")
public class WeMediaClickModel {

  @PrimaryKey
  @ColumnInfo(name = "author_id")
  public long authorId;

  @ColumnInfo(name = "click_time")
  public long clickTime;
}
