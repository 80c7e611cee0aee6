/*
 * Row for one app package awaiting install, keyed by package name.
 */
package com.norvarel.cydarex.lib.datasource.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.norvarel.cydarex.lib.datasource.db.ArrayTypeConverter;

/**
 * @desc 广点通广告下载待安装的应用
 */
@Entity(tableName = "gdt_installs")
@TypeConverters(ArrayTypeConverter.class)
public class GDTADInstallModel {

  /**
   * Primary key; its initial value keeps it non-null before it is set.
   */
  @PrimaryKey @NonNull
  @ColumnInfo(name = "package_name")
  public String packageName = "";

  @ColumnInfo(name = "click_id")
  public String clickId;

  /**
   * An array, which is stored in a single column through ArrayTypeConverter.
   */
  @ColumnInfo(name = "install_report_urls")
  public String[] installReportUrl;

  @ColumnInfo(name = "timestamp")
  public long timestamp;
}
