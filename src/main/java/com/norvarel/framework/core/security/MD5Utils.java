/*
 * Computes MD5 digests of strings and files as lowercase hex. Both methods return null on any
 * failure, including a null input.
 */
package com.norvarel.framework.core.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5（小写十六进制）
 */
public class MD5Utils {

    public static String getMD5Code(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件的MD5，读取失败返回 null
     */
    public static String getFileMd5(String path) {
        // try-with-resources closes the stream on every path, and 8 KB reads keep large files out
        // of memory.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff turns the signed byte into 0–255, and %02x pads it to two digits. Byte -1
            // gives "ff" and byte 10 gives "0a", so 16 bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
