/*
 * Progress handling for a download that may resume. Each reported chunk is turned into totals for
 * the whole file and stored in the attached DownloadInfo, which is saved when break points are on.
 * The adjusted values are written back into the event. setDownloadInfo must be called before any
 * progress arrives.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

public class DownloadCallback extends ApiCallback {
    private DownloadInfo info;

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.info = downloadInfo;
    }

    public DownloadInfo getDownInfo() {
        return this.info;
    }

    @Override
    public void onDownload(ProgressUpdateEvent event) {
        long read = event.bytes;
        long contentLength = event.total;
        Logger.d("read = " + read + "contentLength = " + contentLength);
        // A stored length larger than the event's total means earlier bytes already exist. For
        // example, stored 1000, event total 600 and bytes 100 give read 500 and progress 50.
        // Otherwise the event's total becomes the stored length.
        if (info.contentLength > contentLength) {
            read = read + (info.contentLength - contentLength);
        } else {
            info.contentLength = contentLength;
        }
        info.readLength = read;
        if (info.breakPoint) {
            DownManager.saveBreakPoint(info);
        }
        event.setBytes(info.readLength);
        event.setTotal(info.contentLength);
        // This skips progress when the length is 0 or unknown, avoiding a division by zero.
        if (info.contentLength > 0)
            event.setProgress((int) (100 * info.readLength / info.contentLength));
    }
}
