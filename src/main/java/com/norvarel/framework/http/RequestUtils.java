/*
 * Entry point for building HTTP calls. createRetrofitService stores a default service from
 * RequestManager in a static field. Builder resolves its url through HttpConfig when constructed;
 * download fills a DownloadInfo with the target, temp and progress paths, then asks a fresh
 * RequestManager for a download service tied to the callback.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.RetrofitHttpService;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;

public class RequestUtils {
    /**
     * 按当前配置创建的默认服务
     */
    static RetrofitHttpService service;

    public static void createRetrofitService() {
        service = new RequestManager().getDefaultService();
    }

    public static class Builder {
        public LifecycleProvider context;
        private final String url;
        /**
         * Read in download(), so breakPoint(true) must be called before download() for a resume.
         */
        private boolean breakPoint;
        private ApiCallback callback;

        public Builder(String url) {
            this.url = HttpConfig.getInstance().getUrl(url);
        }

        /**
         * 是否断点续传
         */
        public Builder breakPoint(boolean breakPoint) {
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder callback(ApiCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 下载到文件, 先写入临时文件, 完成后拷贝到目标文件
         */
        public JFObservable download(File file) {
            DownloadInfo info = new DownloadInfo();
            info.savePath = file.getAbsolutePath();
            info.tempPath = info.savePath + ".tmp";
            info.tempProgressPath = info.savePath + ".progress";
            info.breakPoint = breakPoint;
            // Resuming restores readLength and contentLength from the progress file when it is
            // consistent with the temp file.
            if (breakPoint) {
                DownManager.loadBreakPoint(info);
            }
            // The callback must be a DownloadCallback or this cast throws ClassCastException; a
            // null callback makes the next line throw.
            DownloadCallback downloadCallback = (DownloadCallback) callback;
            downloadCallback.setDownloadInfo(info);

            RequestManager manager = new RequestManager();
            RetrofitHttpService download = manager.getService(RequestType.Download, callback);
            // Requests from the resume point onward: readLength 2048 sends "bytes=2048-".
            return manager.getResponse(this, download.download("bytes=" + info.readLength + "-", url), info, downloadCallback);
        }
    }
}
