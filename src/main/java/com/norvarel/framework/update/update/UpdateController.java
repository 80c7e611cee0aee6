/*
 * Checks for a new version over NAPIModule, downloads the package through DownloadBuilder and
 * hands it to the system installer, reporting results to the static UpdateBuilder.callback. The
 * found version, the running download and its preload and background flags are static, so all
 * instances share them. Call check first: prepareDownload does nothing until a check has stored a
 * version with a url.
 */
package com.norvarel.framework.update.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.core.provider.ContentUriProvider;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.JFObservable;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.update.DownloadBuilder;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.download.IUpdateCallback;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.update.model.UpdateDataItem;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 升级控制: 检查新版本, 下载安装包(校验md5), 安装
 * 下载任务与新版本信息为全局的, 新的检查可以接上后台进行中的下载
 */
public class UpdateController {
  private static final String KEY_RED_DOT_DISMISSED = "key_update_red_dot_dismissed";
  private static final String APK_MIME = "application/vnd.android.package-archive";
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private static UpdateDataItem sItem;//最近一次检查到的新版本
  private static JFObservable sMission;//进行中的下载
  private static boolean sPreloading;//静默预下载, 完成后不安装
  private static boolean sBackDownloading;//用户将下载移到后台
  private final UpdateBuilder builder;

  public UpdateController(UpdateBuilder builder) {
    this.builder = builder;
  }

  public void check(Context context) {
    // While a background download runs, the check skips the network and reports the stored version
    // as still downloading.
    if (sMission != null && sBackDownloading) {
      UpdateBuilder.callback.onCheck(true, true, sItem, null, true);
      return;
    }
    NameValueUtils params = NameValueUtils.init();
    if (builder.params != null) {
      for (Map.Entry<String, String> entry : builder.params.entrySet()) {
        params.append(entry.getKey(), entry.getValue());
      }
    }
    // 当前版本, 服务端据此判断是否有新版本
    params.append("versionCode", AppUtil.getPackageInfo(context).versionCode);
    params.append("versionName", AppUtil.getPackageInfo(context).versionName);
    NAPIModule.napi().exec(Method.Get, builder.url, builder.headers, params.build(),
            new HttpRequestHandler.DefaultHttpRequestHandler<CheckResult>() {
              @Override
              public CheckResult dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
                // Runs on OkHttp's thread, so hashing the existing file happens off the main
                // thread. A body that does not parse fails the check through onFailed.
                CheckResult result = JSONUtils.toObj(StringRequestHandler.parseToString(response), CheckResult.class);
                if (result == null) {
                  throw new IOException("升级信息解析失败");
                }
                // 安装包已下载且校验通过时不需要再下载
                result.needDownload = result.data == null || !md5Matches(new File(builder.getFileName()), result.data.md5);
                return result;
              }

              @Override
              public void onSuccess(@Nullable HttpRequest request, int code, CheckResult result) {
                // sItem changes only in the last branch, so failed or empty checks keep any
                // previously found version available to download.
                if (result.code != 0) {
                  UpdateBuilder.callback.onCheck(false, false, null, result.message, false);
                } else if (result.data == null) {
                  UpdateBuilder.callback.onCheck(false, false, null, null, false);
                } else {
                  sItem = result.data;
                  UpdateBuilder.callback.onCheck(true, result.needDownload, sItem, null, false);
                }
              }

              @Override
              public void onFailed(@Nullable HttpRequest request, String error, Throwable throwable) {
                UpdateBuilder.callback.onCheck(false, false, null, error, false);
              }

              @Override
              public void onCancel(@Nullable HttpRequest request) {
                // A cancelled check is reported like a check with no new version.
                UpdateBuilder.callback.onCheck(false, false, null, null, false);
              }
            });
  }

  /**
   * @param preload 静默预下载, 完成后不安装, 失败不提示
   */
  public void prepareDownload(Context context, boolean preload) {
    if (sMission != null) {
      // 已在下载: 用户确认下载时改为完成后安装
      sPreloading = sPreloading && preload;
      return;
    }
    if (sItem == null || TextUtils.isEmpty(sItem.url)) {
      return;
    }
    sPreloading = preload;
    // A fresh download starts in the foreground; backDownload sets the flag afterwards.
    sBackDownloading = false;
    startDownload(context.getApplicationContext(), sItem);
  }

  public void preDownload(Context context) {
    prepareDownload(context, true);
  }

  public void backDownload(Context context) {
    if (sMission == null) {
      prepareDownload(context, false);
    }
    // Set after prepareDownload, because that call resets the flag to false when it starts a
    // download.
    sBackDownloading = true;
  }

  public void retry(Context context) {
    prepareDownload(context, false);
  }

  /**
   * 交给系统安装器安装
   */
  public void install(Context context) {
    File file = new File(builder.getFileName());
    if (!file.exists()) {
      return;
    }
    UpdateBuilder.callback.onInstall();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK lets a non-Activity context, such as the application context passed from
    // startDownload, start the installer; the read grant lets the installer open the file through
    // the content uri.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setDataAndType(ContentUriProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), APK_MIME);
    context.startActivity(intent);
  }

  /**
   * 记录已消除红点的版本
   */
  public void onRedDotDismiss(Context context, String smallVersion) {
    // Keeps only the last dismissed version; each call overwrites the previous one.
    PreferenceUtil.putString(context, KEY_RED_DOT_DISMISSED, smallVersion);
  }

  private void startDownload(final Context context, final UpdateDataItem item) {
    final File file = new File(builder.getFileName());
    sMission = new DownloadBuilder(context).url(item.url).callback(new IUpdateCallback() {
      @Override
      public void onCheck(boolean hasUpgrade, boolean needDownload, UpdateDataItem result, String errMsg, boolean backDownloading) {
      }

      @Override
      public void onSuccess(String path) {
        // The flags are copied first because finish() resets them. finish runs before the md5
        // check, so even a bad file frees the slot for a retry.
        boolean preloading = sPreloading;
        boolean back = sBackDownloading;
        finish();
        if (!md5Matches(file, item.md5)) {
          // The mismatched file is deleted before reporting, so install finds no file to open.
          file.delete();
          UpdateBuilder.callback.onFailed(new DownloadFileMd5CheckException("md5 check failed: " + path), preloading, back);
          return;
        }
        UpdateBuilder.callback.onSuccess(path);
        // A preload only reports success; installing is left to a later install call.
        if (!preloading) {
          install(context);
        }
      }

      @Override
      public void onFailed(Throwable e, boolean preloadErr, boolean backDownloadErr) {
        // Reports the controller's own flags, not the downloader's preloadErr and backDownloadErr.
        boolean preloading = sPreloading;
        boolean back = sBackDownloading;
        finish();
        UpdateBuilder.callback.onFailed(e, preloading, back);
      }

      @Override
      public void onProgress(final ProgressUpdateEvent progress) {
        // 下载线程回调, 切到主线程交给界面
        MAIN.post(new Runnable() {
          @Override
          public void run() {
            UpdateBuilder.callback.onProgress(progress);
          }
        });
      }

      @Override
      public void onInstall() {
      }
    }).download(file);
  }

  /**
   * Clears all download state but keeps sItem, so the same version can be downloaded again.
   */
  private static void finish() {
    sMission = null;
    sPreloading = false;
    sBackDownloading = false;
  }

  private static boolean md5Matches(File file, String md5) {
    // False when the file is missing or md5 is empty; hex case is ignored.
    return file.exists() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(MD5Utils.getFileMd5(file.getAbsolutePath()));
  }

  /**
   * 检查接口返回: code 0 成功, data 为空表示没有新版本
   */
  private static class CheckResult {
    int code;
    String message;
    UpdateDataItem data;
    /**
     * dispatchResponse overwrites this after parsing, so any value from the response text is never
     * used.
     */
    transient boolean needDownload;
  }
}
