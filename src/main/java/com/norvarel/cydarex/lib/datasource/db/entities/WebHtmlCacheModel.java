/*
 * Cached html for one url, stored with an md5 value.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * @desc 网页 html 缓存
 */
@Entity(tableName = "web_html_cache")
public class WebHtmlCacheModel {

  /**
   * Primary key; WebHtmlCacheDao looks entries up and deletes them by this column.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "url")
  public String url = "";

  @ColumnInfo(name = "md5")
  public String md5;

  @ColumnInfo(name = "content")
  public String content;
}
