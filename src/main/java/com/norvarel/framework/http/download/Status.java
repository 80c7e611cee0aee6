/*
 * Download lifecycle states; declaration order sets each ordinal.
 */
package com.norvarel.framework.http.download;

/**
 * 下载状态
 */
public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED
}
