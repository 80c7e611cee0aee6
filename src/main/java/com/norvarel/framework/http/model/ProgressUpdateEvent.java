/*
 * Progress message for uploads and downloads. The byte-count constructors set the counts, and the
 * short one marks the event RUNNING. The status-only constructor leaves the counts at zero and
 * sets done only for COMPLETED.
 */
package com.norvarel.framework.http.model;

import com.norvarel.framework.http.download.Status;

/**
 * 上传/下载进度
 */
public class ProgressUpdateEvent {
    public long bytes;
    public long total;
    /**
     * No constructor derives this from bytes and total; it stays 0 unless setProgress is called.
     */
    public int progress;
    public Status status;
    public boolean done;

    public ProgressUpdateEvent(long bytes, long total) {
        this(Status.RUNNING, bytes, total);
    }

    public ProgressUpdateEvent(Status status, long bytes, long total) {
        this.status = status;
        this.bytes = bytes;
        this.total = total;
    }

    public ProgressUpdateEvent(Status status) {
        this.status = status;
        this.done = status == Status.COMPLETED;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
