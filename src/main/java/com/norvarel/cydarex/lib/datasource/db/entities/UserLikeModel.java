/*
 * Room entity for the like_list table: each row links a member id to a content id under a
 * generated row id, and nothing stops the same pair being stored twice.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 用户点赞记录
 */
@Entity(tableName = "like_list")
public class UserLikeModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public long id;

  @ColumnInfo(name = "member_id")
  public String memberId;

  @ColumnInfo(name = "content_id")
  public String contentId;
}
