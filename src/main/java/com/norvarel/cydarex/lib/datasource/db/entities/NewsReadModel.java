/*
 * Read marker for one content id.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * @desc 已读内容
 */
@Entity(tableName = "news_read")
public class NewsReadModel {

  /**
   * Primary key, matched against the id list in NewsReadDao.loadReadNewsIn.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "nid")
  public String nid = "";

  @ColumnInfo(name = "read")
  public boolean read;
}
