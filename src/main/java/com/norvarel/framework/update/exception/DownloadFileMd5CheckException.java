/*
 * Checked exception that holds only a message; UpdateController puts the downloaded path in it.
 */
package com.norvarel.framework.update.exception;

/**
 * 下载的安装包md5与服务端下发的不一致
 */
public class DownloadFileMd5CheckException extends Exception {

  public DownloadFileMd5CheckException(String message) {
    super(message);
  }
}
