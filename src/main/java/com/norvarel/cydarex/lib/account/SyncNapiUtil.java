/*
 * Reads a whole HttpResponse body into a byte array. The finally block closes the stream, the
 * resource and the response whether reading succeeds, fails or returns early. A null response or a
 * missing resource gives null, while an oversized or length-mismatched body raises an IOException.
 */
package com.norvarel.cydarex.lib.account;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.StreamResource;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

class SyncNapiUtil {

    @SuppressWarnings("all")
    static byte[] toBytes(HttpResponse response) throws Exception {
        if (response == null) {
            Util.closeQuietly((InputStream) null);
            Util.closeQuietly((StreamResource) null);
            Util.closeQuietly(response);

            return null;
        }

        StreamResource streamResource = null;
        InputStream inputStream = null;

        try {
            streamResource = response.resource();
            // An early return still passes through finally, so the response is closed.
            if (streamResource == null) {
                return null;
            }

            long contentLength = streamResource.size();
            // A byte array cannot exceed the int range, so for example a declared size of
            // 3,000,000,000 is refused before any read.
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }

            byte[] bytes;

            inputStream = streamResource.openStream();
            bytes = com.norvarel.framework.http.napi.util.Util.read(inputStream);

            // -1 means the size is unknown, so the length check is skipped; otherwise a short or
            // long read is rejected.
            if (contentLength != -1 && contentLength != bytes.length) {
                throw new IOException("Content-Length and stream length disagree");
            }

            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            Util.closeQuietly(inputStream);
            Util.closeQuietly(streamResource);
            Util.closeQuietly(response);
        }
    }
}
