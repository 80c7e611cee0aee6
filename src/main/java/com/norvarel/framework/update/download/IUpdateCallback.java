package com.norvarel.framework.update.download;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

public interface IUpdateCallback {
    /**
     * 检查结果
     *
     * @param hasUpgrade      是否有新版本
     * @param needDownload    是否需要下载安装包(已下载且校验通过时为false)
     * @param result          新版本信息
     * @param errMsg          检查失败的原因
     * @param backDownloading 是否正在后台下载
     */
    void onCheck(boolean hasUpgrade, boolean needDownload, UpdateDataItem result, String errMsg, boolean backDownloading);

    void onSuccess(String path);

    void onFailed(Throwable e, boolean preloading, boolean backDownload);

    void onProgress(ProgressUpdateEvent progress);

    void onInstall();
}
