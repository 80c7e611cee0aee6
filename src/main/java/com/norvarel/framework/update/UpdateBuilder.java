/*
 * Collects the settings of an app update through chained setters and hands itself to an
 * UpdateController, which carries out each AbsUpdateResolver action by reading this builder's
 * fields. check() fills defaults for save path, save name and callback before delegating, so the
 * file name and callback are only guaranteed after it runs. The callback is static and shared by
 * every instance.
 */
package com.norvarel.framework.update;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.update.basic.AbsUpdateResolver;
import com.norvarel.framework.update.download.IUpdateCallback;
import com.norvarel.framework.update.download.UpdateCallback;
import com.norvarel.framework.update.update.UpdateController;

import java.io.File;
import java.util.Map;

public class UpdateBuilder extends AbsUpdateResolver {
  public Context context;
  public String url;
  public Map<String, String> headers;
  public Map<String, String> params;
  public boolean resume = true;
  public String savePath;
  public String saveName;
  public String tag;
  public int iconId;
  /**
   * Static, so setting it on any builder replaces it for all builders.
   */
  public static IUpdateCallback callback;
  private UpdateController controller;

  public UpdateBuilder(Context context) {
    checkNotNull(context);
    this.context = context;
    // The controller keeps this builder and reads its fields when later actions run.
    this.controller = new UpdateController(this);
  }

  public UpdateBuilder url(String url) {
    this.url = url;
    return this;
  }

  public UpdateBuilder headers(Map<String, String> headers) {
    this.headers = headers;
    return this;
  }

  public UpdateBuilder params(Map<String, String> params) {
    this.params = params;
    return this;
  }

  public UpdateBuilder resume(boolean resume) {
    this.resume = resume;
    return this;
  }

  public UpdateBuilder savePath(String savePath) {
    this.savePath = savePath;
    return this;
  }

  /**
   * 保存的apk文件名
   */
  public UpdateBuilder saveName(String saveName) {
    this.saveName = saveName;
    return this;
  }

  /**
   * Returns void, so tag cannot be chained like the other setters.
   */
  public void tag(String tag) {
    this.tag = tag;
  }

  public String getSaveName() {
    // Example: tag "beta" and saveName "upgrade.apk" give "beta_upgrade.apk"; an empty tag gives
    // "upgrade.apk".
    String name = (TextUtils.isEmpty(tag) ? "" : tag + "_") + saveName;
    return name;
  }

  public String getFileName() {
    // Example: savePath "/data/files" with the name above gives "/data/files/beta_upgrade.apk".
    return savePath + File.separator + getSaveName();
  }

  public UpdateBuilder icon(int id) {
    this.iconId = id;
    return this;
  }

  public UpdateBuilder callback(IUpdateCallback cb) {
    UpdateBuilder.callback = cb;
    return this;
  }

  @Override
  public void check() {
    if (TextUtils.isEmpty(savePath)) {
      // Defaults to the app's internal files directory.
      savePath = context.getFilesDir().getAbsolutePath();
    }
    if (TextUtils.isEmpty(saveName)) {
      saveName = "upgrade.apk";
    }
    if (UpdateBuilder.callback == null) {
      UpdateBuilder.callback = new UpdateCallback();
    }
    controller.check(context);
  }

  @Override
  public void download() {
    controller.prepareDownload(context, false);
  }

  @Override
  public void pause() {

  }

  @Override
  public void preload() {
    controller.preDownload(context);
  }

  @Override
  public void back() {
    controller.backDownload(context);
  }

  @Override
  public void retry() {
    controller.retry(context);
  }

  @Override
  public void install() { controller.install(context);}

  @Override
  public void dismissRedDot(String smallVersion){controller.onRedDotDismiss(context,smallVersion);}

  private void checkNotNull(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context can't be null");
    }
  }
}
