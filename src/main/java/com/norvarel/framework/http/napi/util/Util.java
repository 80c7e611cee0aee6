/*
 * Small helpers for the request code: a bridge from the module's Dns to OkHttp's, quiet closing,
 * and reading a stream fully into memory.
 */
package com.norvarel.framework.http.napi.util;

import com.norvarel.framework.http.napi.Dns;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * 转为OkHttp的Dns, 解析不到时使用系统解析
     */
    public static okhttp3.Dns makeOkDns(final Dns dns) {
        return new okhttp3.Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                String[] ips = dns.lookup(hostname);
                if (ips == null || ips.length == 0) {
                    return SYSTEM.lookup(hostname);
                }
                List<InetAddress> addresses = new ArrayList<>();
                for (String ip : ips) {
                    // For an IP literal getByName only validates the string; a host name here
                    // would go to system resolution and may throw UnknownHostException.
                    addresses.add(InetAddress.getByName(ip));
                }
                return addresses;
            }
        };
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Does not close the stream; the caller owns it.
        return out.toByteArray();
    }
}
