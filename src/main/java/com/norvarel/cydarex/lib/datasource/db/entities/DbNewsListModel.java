/*
 * Cached channel list item; rows sharing a cid and isVideo form one cached list.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 频道列表缓存，每条内容一行
 */
@Entity(tableName = "news_list")
public class DbNewsListModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public long id;

  @ColumnInfo(name = "cid")
  public String cid;

  /**
   * Stored as 1 or 0, and part of the key that selects a cached list.
   */
  @ColumnInfo(name = "is_video")
  public boolean isVideo;

  /**
   * NewsListDao.getPreSaveTime returns the largest of these per list.
   */
  @ColumnInfo(name = "save_time")
  public long saveTime;

  @ColumnInfo(name = "content")
  public String content;
}
