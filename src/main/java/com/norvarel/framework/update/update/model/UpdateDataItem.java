package com.norvarel.framework.update.update.model;

/**
 * 服务端下发的新版本信息
 */
public class UpdateDataItem {
  public long id;//任务id
  public int force;//1: 强制更新
  public int displayMode;//1: 红点 2: 弹窗 3: 弹窗+红点
  public int wifi;//1: 仅wifi下更新
  public String version;
  public String size;
  public String title;
  public String desc;
  public String smallVersion;
  public String url;//安装包地址
  public String md5;//安装包md5
}
