/*
 * Builds progress notifications for a download item and returns them for the caller to post. Each
 * NotificationItem caches one NotificationCompat builder, so successive updates modify the same
 * builder state. build chooses a status method from the event's status; each method sets the
 * content text, adjusts the progress bar and builds a fresh Notification. On API 26+ the builder
 * is bound to a low-importance channel. Completed items also get a content intent that broadcasts
 * the file path and notify id to the app's own package.
 */
package com.norvarel.framework.update.basic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;

import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NotificationFactoryImpl {
  private final String channelID = "998";
  private final String channelName = "应用升级";
  private final Map<NotificationItem, Builder> map = new LinkedHashMap<>();

  public NotificationFactoryImpl() {
  }

  /**
   * An unhandled status returns an empty Notification and leaves the builder untouched.
   */
  public Notification build(Context context, NotificationItem itemData, ProgressUpdateEvent state) {
    Builder builder = this.get(itemData, context);
    Notification notification;
    switch (state.status) {
      case QUEUED:
        notification = this.waiting(builder);
        break;
      case COMPLETED:
        // The intent is attached before succeed builds, so the completed notification carries it.
        notificationClickListener(context,itemData,builder);
        notification = this.succeed(builder);
        break;
      case CANCELLED:
        notification = this.failed(builder);
        break;
      case RUNNING:
        notification = this.downloading(builder, state);
        break;
      case PAUSED:
        notification = this.suspend(builder);
        break;
      default:
        notification = new Notification();
    }
    return notification;
  }

  private final Notification suspend(Builder builder) {
    builder.setContentText("已暂停");
    this.dismissProgress(builder);
    return builder.build();
  }

  private final Notification succeed(Builder builder) {
    builder.setContentText("下载成功");
    this.dismissProgress(builder);
    return builder.build();
  }

  private final Notification downloading(Builder builder, ProgressUpdateEvent status) {
    builder.setContentText("下载中");
    // When both counts are zero the size is unknown, so the bar spins as indeterminate. Otherwise
    // total is the maximum and bytes the position: a total of 2000 with 500 bytes shows 25%.
    // Values above Integer.MAX_VALUE do not survive the int cast intact.
    if (status.total == 0L && status.bytes == 0L) {
      builder.setProgress(0, 0, true);
    } else {
      builder.setProgress((int) status.total, (int) status.bytes, false);
    }
    return builder.build();
  }

  private final Notification failed(Builder builder) {
    builder.setContentText("下载失败");
    this.dismissProgress(builder);
    return builder.build();
  }

  private final Notification waiting(Builder builder) {
    builder.setContentText("等待中");
    builder.setProgress(0, 0, true);
    return builder.build();
  }

  /**
   * A maximum of zero with indeterminate off removes the progress bar.
   */
  private final void dismissProgress(Builder builder) {
    builder.setProgress(0, 0, false);
  }

  /**
   * The title is reapplied on every call. Fields a state does not set, such as the content intent
   * added at completion, stay on the cached builder.
   */
  private final Builder get(NotificationItem itemData, Context context) {
    Builder builder = itemData.builder;
    if (itemData.builder == null) {
      builder = this.createNotificationBuilder(itemData, context);
      itemData.builder = builder;
    }
    return builder.setContentTitle(itemData.fileName);
  }

  private final Builder createNotificationBuilder(NotificationItem itemData, Context context) {
    if (android.os.Build.VERSION.SDK_INT >= 26) {
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel = new NotificationChannel(channelID, channelName,NotificationManager.IMPORTANCE_LOW);
      if(manager != null){
        manager.createNotificationChannel(channel);
      }
    }
    Builder builder =
            new NotificationCompat.Builder(context).setSmallIcon(itemData.iconId).setContentTitle(itemData.fileName);
    if (Build.VERSION.SDK_INT >= 26) {
      builder.setChannelId(channelID);
    }
    return builder;
  }

  private void notificationClickListener(Context context,NotificationItem itemData,Builder builder){
    Intent intent = new Intent("com.norvarel.cydarex.download");
    intent.setPackage(context.getPackageName());
    intent.putExtra("path",itemData.file.getAbsolutePath());
    intent.putExtra("code",itemData.getNotifyId());
    // The request code changes every ten seconds. Completions within one window share a
    // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest ones.
    int flag = (int) System.currentTimeMillis();
    flag = flag/10000;
    int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
    // FLAG_IMMUTABLE exists only from API 23.
    if (Build.VERSION.SDK_INT >= 23) {
      pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
    }
    PendingIntent pending = PendingIntent.getBroadcast(context, flag, intent, pendingFlags);
    builder.setContentIntent(pending);
    builder.setWhen(flag);
  }

}
