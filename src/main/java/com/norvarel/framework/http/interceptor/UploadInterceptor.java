/*
 * Reports upload progress for any request that has a body. The interceptor swaps the body for
 * ProgressBody, which counts bytes as OkHttp writes them and posts a ProgressUpdateEvent on the
 * default EventBus after each chunk. The response the chain returns is also stored on the given
 * callback before it is handed back.
 */
package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传进度: 写出请求内容时经EventBus发送ProgressUpdateEvent (FileCallback接收)
 */
public class UploadInterceptor implements Interceptor {
    private final ApiCallback callback;

    public UploadInterceptor(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a body, such as plain GETs, pass through unwrapped and produce no
        // progress events.
        if (request.body() != null) {
            request = request.newBuilder().method(request.method(), new ProgressBody(request.body())).build();
        }
        Response response = chain.proceed(request);
        callback.response = response;
        return response;
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once per write; when the wrapped body reports -1 for an unknown
            // length, done never becomes true.
            final long total = contentLength();
            BufferedSink progress = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    ProgressUpdateEvent event = new ProgressUpdateEvent(written, total);
                    event.done = written == total;
                    EventBus.getDefault().post(event);
                }
            });
            body.writeTo(progress);
            // The flush is needed so bytes still held in the Okio buffer reach the forwarding sink
            // and are counted before writeTo returns.
            progress.flush();
        }
    }
}
