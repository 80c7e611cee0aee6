/*
 * Wraps an OkHttp response body so that reading it reports download progress and, once all bytes
 * are in, an ImageLoadInformation for the URL. The constructor looks up the listener registered
 * for the URL in ProgressInterceptor.LISTENER_MAP. source() wraps the real source once in
 * ProgressSource, and its read counts bytes and notifies the listener whenever the percentage
 * changes. On completion it fills in size, status and durations, hands the report to
 * ProgressInterceptor.addImageLoadInformation, and removes the URL's listener.
 */
package com.norvarel.cydarex.ui.imageloader.loader.glide.okhttp.progress;

import android.os.SystemClock;

import com.norvarel.cydarex.ui.imageloader.config.ImageLoadInformation;
import com.norvarel.cydarex.ui.imageloader.config.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private static final String TAG = "ProgressResponseBody";

    private ResponseBody responseBody;
    private String url;
    private BufferedSource bufferedSource;
    private ProgressListener listener;
    private ImageLoadInformation imageLoadInformation;
    private Long startTimeV2 = null;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        this.url = url;
        listener = ProgressInterceptor.LISTENER_MAP.get(url);
        imageLoadInformation = new ImageLoadInformation();
        imageLoadInformation.setImageUrl(url);
    }

    /**
     * Must be in the SystemClock.elapsedRealtime() time base, because completion subtracts it from
     * that clock. It only counts if set before the final read, and it is cleared after one use.
     */
    public void setStartTimeV2(long startTimeV2){
        this.startTimeV2 = startTimeV2;

    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * Caches the wrapped source, so repeated calls share one ProgressSource and its byte counters.
     */
    @Override
    public BufferedSource source() {
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        // 已读取字节数
        long totalBytesRead = 0L;
        int currentProgress;
        /**
         * 开始加载时间
         */
        private long startTime = -1;
        /**
         * 加载完成时间
         */
        private long endTime = -1;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            //初始值为 -1，首次读取时记录开始时间
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }
            long fullLength = responseBody.contentLength();
            // A bytesRead of -1 means end of stream. The count jumps to the full length, which
            // makes progress 100 and enters the completion branch.
            if (bytesRead == -1) {
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // Example: with fullLength 2048, after reads of 512 and 512 the result is 100f * 1024
            // / 2048 = 50.
            int progress = (int) (100f * totalBytesRead / fullLength);
            // Only a change from the last reported percentage calls the listener, so several reads
            // within the same percent produce a single callback.
            if (listener != null && progress != currentProgress) {
                listener.onProgress(progress);
            }
            // This branch can run twice: after the last data read and again on the end-of-stream
            // read. The endTime guard and the clearing of startTimeV2 stop the durations from
            // being recomputed, while the report is passed on again.
            if (totalBytesRead == fullLength) {
                if (imageLoadInformation != null) {
                    // Size in KB by integer division, so 2048 bytes gives 2. A status of "1" marks
                    // success.
                    imageLoadInformation.setMemorySize(fullLength / 1024).setStatus("1");
                    if (endTime == -1 && startTime != -1) {
                        endTime = System.currentTimeMillis();
                        imageLoadInformation.setLoadDuration(endTime - startTime);
                    }

                    Long startTimeV2 = ProgressResponseBody.this.startTimeV2;
                    //startTimeV2 只使用一次，取出后置空

                    ProgressResponseBody.this.startTimeV2 = null;
                    if (startTimeV2 != null) {
                        long end = SystemClock.elapsedRealtime();
                        imageLoadInformation.setLoadDurationV2(end - startTimeV2);
                    }

                    ProgressInterceptor.addImageLoadInformation(url, imageLoadInformation);
                }
                if (listener != null) {
                    ProgressInterceptor.removeListener(url);
                }
            }
            // Stored after the comparison above, so the next read compares against this read's
            // percentage.
            currentProgress = progress;
            return bytesRead;
        }
    }
}
