/*
 * Row that links a message id to a local notification id.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * @desc 通知消息与本地通知id的对应
 */
@Entity(tableName = "app_notify_new")
public class AppNotifyModel {

  /**
   * Primary key; its initial value keeps the non-null key from being null before it is set.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "notify_id")
  public String msgId = "";

  @ColumnInfo(name = "notify_locale_id")
  public int notifyId;
}
