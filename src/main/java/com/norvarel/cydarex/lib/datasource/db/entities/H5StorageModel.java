/*
 * One key and value pair of H5 local storage.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * @desc H5 本地存储
 */
@Entity(tableName = "h5_locale")
public class H5StorageModel {

  /**
   * Primary key and lookup key for H5StorageDao.load; initialised so it is never null.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "locale_key")
  public String localKey = "";

  @ColumnInfo(name = "locale_value")
  public String localValue;
}
