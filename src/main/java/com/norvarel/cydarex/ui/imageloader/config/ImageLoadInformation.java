/*
 * Holds the report for one image load: loader type, source page, success status, timings, size,
 * failure text, dimensions and URL. Every setter except setFromPage returns this, so calls can be
 * chained, as ProgressResponseBody does with setMemorySize(...).setStatus("1"). A new instance
 * starts in the failed state. Both status fields are "-1", sizes and durations are zero, and
 * strings are empty, except fromPage, which is null. A report that is never filled in therefore
 * reads as a failure.
 */
package com.norvarel.cydarex.ui.imageloader.config;

/**
 * 信息上报
 */

public class ImageLoadInformation {

    private int imageLoaderType = 11; //图片加载器类型
    private String fromPage; //来源页面

    private String status = "-1"; //图片加载状态 -1：失败 （默认值） 1：成功
    private String statusV2 = "-1"; //图片加载状态 -1：失败 （默认值） 1：成功

    private long loadDuration = 0; //加载时长 ms
    /**
     * Boxed so that "never set" can be told apart from a measured 0; getLoadDurationV2 turns the
     * null into -1.
     */
    private Long loadDurationV2 = null; //加载时长 ms，未设置时取值为 -1

    /**
     * Whole kilobytes from integer division: ProgressResponseBody stores 1500 bytes as 1500 / 1024
     * = 1.
     */
    private long memorySize = 0; //大小 KB
    private String errorMsg = ""; //失败原因
    private int width = 0; //宽度
    private int height = 0; //高度
    private String imageUrl = ""; //图片url

    public String getImageUrl() {
        return imageUrl;
    }

    public ImageLoadInformation setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public ImageLoadInformation setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
        return this;
    }

    /**
     * Unboxes for callers and maps the unset null to -1, so 0 stays a real measured duration.
     */
    public long getLoadDurationV2() {
        return loadDurationV2 == null ? -1 : loadDurationV2;
    }

    public ImageLoadInformation setLoadDurationV2(Long loadDurationV2) {
        this.loadDurationV2 = loadDurationV2;
        return this;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public ImageLoadInformation setMemorySize(long memorySize) {
        this.memorySize = memorySize;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public ImageLoadInformation setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getStatusV2() {
        return statusV2;
    }

    public ImageLoadInformation setStatusV2(String statusV2) {
        this.statusV2 = statusV2;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ImageLoadInformation setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageLoadInformation setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageLoadInformation setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getImageLoaderType() {
        return imageLoaderType;
    }

    public ImageLoadInformation setImageLoaderType(int imageLoaderType) {
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be part of a setter chain.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getFromPage() {
        return fromPage;
    }
}
