/*
 * Exposes one response body as a stream plus its declared length. An OkHttp body can be consumed
 * only once, so open the stream a single time and close afterwards.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 返回内容
 */
public class StreamResource implements Closeable {
    private final ResponseBody body;

    StreamResource(ResponseBody body) {
        this.body = body;
    }

    /**
     * 内容长度, 未知时为-1
     */
    public long size() {
        return body.contentLength();
    }

    public InputStream openStream() {
        return body.byteStream();
    }

    @Override
    public void close() {
        body.close();
    }
}
