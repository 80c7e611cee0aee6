/*
 * Data a notification is built from; the tag selects its id.
 */
package com.norvarel.framework.update.basic;

import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.File;

public class NotificationItem {

  public String tag = "";
  public int iconId;//icon的ID
  public String fileName;
  public File file;
  public NotificationCompat.Builder builder;

  public int getNotifyId(){
    // Empty tag falls back to one fixed id.
    return TextUtils.isEmpty(tag) ? 1000001 : tag.hashCode();
  }
}
