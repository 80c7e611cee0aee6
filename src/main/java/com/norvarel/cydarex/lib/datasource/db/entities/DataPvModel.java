/*
 * Row of data_pv: one exposure of a content item on a page and menu, for one member.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * @desc 内容曝光（pv）记录
 */
@Entity(tableName = "data_pv")
public class DataPvModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public long id;

  /**
   * Used in DataPvDao.exist together with member_id, content_id and menu_id.
   */
  @ColumnInfo(name = "page_source")
  public String pageSource;

  @ColumnInfo(name = "member_id")
  public String memberId;

  @ColumnInfo(name = "menu_id")
  public String menuId;

  @ColumnInfo(name = "content_id")
  public String contentId;

  /**
   * Compared by DataPvDao.deleteItemsBefore when old rows are pruned.
   */
  @ColumnInfo(name = "save_time")
  public long saveTime;
}
