/*
 * Gives each listed IUpdateCallback method an empty body, serving as the do-nothing default that
 * DownloadBuilder and UpdateBuilder install when no callback was supplied.
 */
package com.norvarel.framework.update.download;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

public class UpdateCallback implements IUpdateCallback {
    @Override
    public void onCheck(boolean hasUpgrade, boolean needDownload, UpdateDataItem result, String errMsg, boolean backDownloading) {
    }

    @Override
    public void onSuccess(String path) {
    }

    @Override
    public void onFailed(Throwable e, boolean preloading, boolean backDownload) {
    }

    @Override
    public void onProgress(ProgressUpdateEvent progress) {
    }

    @Override
    public void onInstall() {

    }

}
