/*
 * OkHttp interceptor that hands the raw response to the callback, then swaps in a body whose
 * source counts bytes as the caller reads them. Each read sends a ProgressUpdateEvent to
 * onDownload and then onProgress, so progress advances only as fast as the body is consumed.
 */
package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度: 读取返回内容时回调 onDownload / onProgress
 */
public class DownloadInterceptor implements Interceptor {
    private final ApiCallback callback;

    public DownloadInterceptor(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Stored before the body is read, so the callback can see status and headers from the
        // start.
        callback.response = response;
        return response.newBuilder().body(new ProgressBody(response.body())).build();
    }

    private class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(final ResponseBody body) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // A -1 read marks end of stream and adds nothing, so the final event repeats
                    // the total with done set.
                    read += count == -1 ? 0 : count;
                    // Counts only this response's bytes against its own length, which is -1 when
                    // unknown; a ranged resume therefore starts again from 0 here.
                    ProgressUpdateEvent event = new ProgressUpdateEvent(read, body.contentLength());
                    event.done = count == -1;
                    callback.onDownload(event);
                    callback.onProgress(event);
                    return count;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
