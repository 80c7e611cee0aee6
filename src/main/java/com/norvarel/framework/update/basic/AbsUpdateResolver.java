/*
 * Abstract contract with no state or implemented logic; subclasses supply each step, and
 * dismissRedDot receives the version whose dot was cleared.
 */
package com.norvarel.framework.update.basic;

/**
 * 升级流程: 检查、下载、预下载、后台下载、重试、安装、消除红点
 */
public abstract class AbsUpdateResolver {

  public abstract void check();

  public abstract void download();

  public abstract void pause();

  public abstract void preload();

  public abstract void back();

  public abstract void retry();

  public abstract void install();

  public abstract void dismissRedDot(String smallVersion);
}
