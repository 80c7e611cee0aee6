package com.inno.innosecure;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the Inno secure SDK's InnoSecureUtils (not served). The real secureSo encrypts
 * with keys held in native code. This stand-in does a documented, reversible transform: the
 * UTF-8 bytes of data, each XOR-ed with 0x5A; the tag is not used. To decode (e.g. qdata on the
 * servers stand-in): Base64-decode, XOR each byte with 0x5A, read as UTF-8.
 */
public class InnoSecureUtils {
    public static final int KEY = 0x5A;

    public static byte[] secureSo(Context context, String data, String tag) {
        if (data == null) {
            return null;
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY;
        }
        return bytes;
    }
}
