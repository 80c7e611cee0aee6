/*
 * Downloads a URL into a given file and reports progress, completion and failure both to an
 * IUpdateCallback and to a system notification. Set url and optionally callback with the chained
 * setters, then call download(file), which stores the file and starts the request through
 * RequestUtils.Builder, returning its JFObservable. The anonymous DownloadCallback routes each
 * event to onProgressBack, onRespSuccess or onRespFailed, which call the user callback first and
 * then sendNotification. The file must be stored before any event arrives, since the notification
 * and success path read it.
 */
package com.norvarel.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.norvarel.framework.http.JFObservable;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.download.Status;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.basic.NotificationFactoryImpl;
import com.norvarel.framework.update.basic.NotificationItem;
import com.norvarel.framework.update.download.IUpdateCallback;
import com.norvarel.framework.update.download.UpdateCallback;

import java.io.File;

public class DownloadBuilder {
  /**
   * Period in seconds; onProgressBack multiplies it by 1000 to compare with elapsedRealtime
   * milliseconds.
   */
  private static final int DEFAULT_NOTIFICATION_PERIOD = 2;
  private int notificatonPeroid = DEFAULT_NOTIFICATION_PERIOD;
  private NotificationManager manager;
  private Notification notification;
  /**
   * Starts at 0, so the first progress event posts a notification as soon as the device has been
   * up longer than the period.
   */
  private long notificationTime;
  private File file;
  /**
   * One instance reused for every notification; sendNotification overwrites its fields on each
   * call.
   */
  private NotificationItem notificationItem = new NotificationItem();
  public Context context;
  public String url;
  public IUpdateCallback callback;

  public DownloadBuilder(Context context) {
    this.context = context;
  }

  public DownloadBuilder url(String url) {
    this.url = url;
    return this;
  }

  public DownloadBuilder callback(IUpdateCallback callback) {
    this.callback = callback;
    return this;
  }

  public JFObservable download(File file) {
    this.file = file;
    return createMission(file);
  }

  private JFObservable createMission(File file) {
    // A missing callback becomes the empty UpdateCallback, so the handlers below can call it
    // without null checks.
    if (this.callback == null) {
      this.callback = new UpdateCallback();
    }
    JFObservable observable = new RequestUtils.Builder(url)
            .breakPoint(true)
            .callback(new DownloadCallback() {
              @Override
              public void onProgress(ProgressUpdateEvent progress) {
                onProgressBack(progress);
              }

              @Override
              public void onSuccess(Object resp) {
                onRespSuccess();
              }

              @Override
              public void onFailed(APIStatus apiStatus) {
                onRespFailed(apiStatus.throwable);
              }
            })
            .download(file);
    return observable;
  }

  /**
   * 下载进度返回
   */
  private synchronized void onProgressBack(ProgressUpdateEvent progress) {
    // Synchronized so concurrent progress events read and update notificationTime consistently.
    long pSize = progress.bytes;
    long tSize = progress.total;
    // Clamps overshoot: bytes 1050 with total 1000 is reported as 1000 of 1000.
    pSize = pSize > tSize ? tSize : pSize;
    callback.onProgress(new ProgressUpdateEvent(pSize, tSize));
    long nowTime = SystemClock.elapsedRealtime();
    // With the default period of 2, a notification goes out only when more than 2000 ms have
    // passed since the last one; events in between reach only the callback.
    if (nowTime - notificationTime > notificatonPeroid * 1000) {
      sendNotification(context, new ProgressUpdateEvent(Status.RUNNING, pSize, tSize));
      // Time is read again after posting, so time spent building the notification does not count
      // toward the next interval.
      notificationTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * 下载完成
   */
  private void onRespSuccess() {
    callback.onSuccess(file.getAbsolutePath());
    sendNotification(context, Status.COMPLETED);
  }

  /**
   * 下载异常
   */
  private void onRespFailed(Throwable t) {
    // Both the preloading and backDownload flags are always reported as false from this builder.
    callback.onFailed(t,false,false);
    // A failed download is shown with the CANCELLED status.
    sendNotification(context, Status.CANCELLED);
  }

  private void sendNotification(Context context, Status status) {
    sendNotification(context, new ProgressUpdateEvent(status));
  }

  private void sendNotification(Context context, ProgressUpdateEvent progress) {
    notificationItem.iconId = com.norvarel.framework.update.R.drawable.fake_ic_launcher;
    notificationItem.fileName = file.getName();
    notificationItem.file = file;
    // Tag equals the file name, so getNotifyId hashes the file name and every event for the same
    // file updates one notification.
    notificationItem.tag = file.getName();

    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notification = new NotificationFactoryImpl().build(context, notificationItem, progress);
    // If the factory returns null, nothing is posted or cancelled.
    if (notification != null) {
      if (progress.status == Status.COMPLETED) {
        // Completion removes the progress notification instead of posting a final one.
        manager.cancel(notificationItem.getNotifyId());
      } else {
        manager.notify(notificationItem.getNotifyId(), notification);
      }
    }
  }
}
