/*
 * Room entity for the main_activity2 table, with one row per pair of member_id and aid, which
 * together form the composite primary key. Both key fields are non-null and start with defaults,
 * so a new instance can be inserted without setting them. The remaining columns hold display text,
 * time values, counters and flags.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * @desc 主Activity弹层
 */
@Entity(tableName = "main_activity2", primaryKeys = {"member_id", "aid"})
public class MainActivityModel {

  @ColumnInfo(name = "member_id") @NonNull
  public String memberId = "0";

  @ColumnInfo(name = "aid") @NonNull
  public String aid = "";

  @ColumnInfo(name = "card_position")
  public String cardPosition;

  @ColumnInfo(name = "card_condition")
  public String cardCondition;

  @ColumnInfo(name = "pic")
  public String pic;

  @ColumnInfo(name = "button")
  public String button;

  @ColumnInfo(name = "act_small")
  public String act_small;

  @ColumnInfo(name = "act_big")
  public String act_big;

  @ColumnInfo(name = "show_time")
  public long showTime;

  @ColumnInfo(name = "start_time")
  public long startTime;

  @ColumnInfo(name = "end_time")
  public long endTime;

  @ColumnInfo(name = "max_count")
  public int maxCount;

  // The field is named localCount but maps to the column locale_count, so SQL queries must use the
  // column name.
  @ColumnInfo(name = "locale_count")
  public int localCount;

  @ColumnInfo(name = "interval")
  public int interval;

  @ColumnInfo(name = "card_type")
  public int cardType;

  @ColumnInfo(name = "nickname")
  public String nickname;

  @ColumnInfo(name = "avatar")
  public String avatar;

  @ColumnInfo(name = "url")
  public String url;

  /**
   * 是否已经关注过
   */
  @ColumnInfo(name = "has_focus")
  public boolean hasFocus;

  @ColumnInfo(name = "is_read")
  public boolean isRead;

  /**
   * 上次弹出时间
   */
  @ColumnInfo(name = "last_show_time")
  public long lastShowTime;
}
