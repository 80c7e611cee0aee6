/*
 * Must run before any code that calls App.get(); the cast assumes the application context is an
 * Application.
 */
package com.norvarel.framework.update.basic;

import android.app.Application;
import android.content.Context;

import com.norvarel.framework.core.common.App;

/**
 * 升级模块初始化: 下载走的网络库通过 App.get() 取应用上下文
 */
public class UpdateInitializer {

  public static void init(Context context) {
    App.setApplicationContext((Application) context.getApplicationContext());
  }
}
