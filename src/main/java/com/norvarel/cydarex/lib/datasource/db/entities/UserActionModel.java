/*
 * One user action event: user, metric, time, calendar date parts and a data payload.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 用户行为记录
 */
@Entity(tableName = "user_action")
public class UserActionModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public long id;

  @ColumnInfo(name = "uid")
  public String uid;

  @ColumnInfo(name = "metric")
  public String metric;

  /**
   * UserActionDao filters on this column and, in loadOf, sorts by it.
   */
  @ColumnInfo(name = "time")
  public long time;

  /**
   * year, month and day are stored as separate columns next to time.
   */
  @ColumnInfo(name = "year")
  public int year;

  @ColumnInfo(name = "month")
  public int month;

  @ColumnInfo(name = "day")
  public int day;

  @ColumnInfo(name = "data")
  public String data;
}
