/*
 * Plain mutable record of one download's paths and flags, plus the contentLength and readLength
 * counters; it has no logic, so callers must keep the values consistent.
 */
package com.norvarel.framework.http.model;

/**
 * 下载信息
 */
public class DownloadInfo {
    /**
     * 下载中的临时文件
     */
    public String tempPath;
    /**
     * 断点信息文件
     */
    public String tempProgressPath;
    /**
     * 下载完成后的保存路径
     */
    public String savePath;
    /**
     * 是否在当前线程同步下载
     */
    public boolean sync;
    /**
     * 是否断点续传
     */
    public boolean breakPoint;
    public long contentLength;
    public long readLength;
}
