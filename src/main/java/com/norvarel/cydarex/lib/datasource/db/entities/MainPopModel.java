/*
 * Record of one home popup, keyed by pid, with its click flag and counters.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * @desc 首页弹窗展示记录
 */
@Entity(tableName = "main_pop")
public class MainPopModel {

  /**
   * Primary key, matched by MainPopDao.loadById.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "pid")
  public String pid = "";

  @ColumnInfo(name = "click")
  public boolean click;

  /**
   * showCount and maxCount are plain stored integers; nothing here compares them.
   */
  @ColumnInfo(name = "show_count")
  public int showCount;

  @ColumnInfo(name = "max_count")
  public int maxCount;
}
