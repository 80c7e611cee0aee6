/*
 * Writes a downloaded body into a file and saves or restores resume state as JSON beside it. save
 * writes from the resume offset, saveBreakPoint dumps the whole DownloadInfo to tempProgressPath,
 * and loadBreakPoint copies the saved offsets back only when they fit the temp file.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * 下载文件写入与断点保存
 */
public class DownManager {

    /**
     * 将下载内容写入文件, 断点续传时从已下载的位置接着写
     */
    public static void save(ResponseBody body, File file, DownloadInfo info) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = info.breakPoint ? info.readLength : 0;
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        InputStream in = body.byteStream();
        try {
            // Truncates to the start offset before writing: with readLength 1000 and a 1500-byte
            // file, bytes from 1000 on are replaced by new data; without resume the file is
            // emptied.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closes both the file and the response body even when reading throws.
            out.close();
            body.close();
        }
    }

    /**
     * 保存断点信息
     */
    public static void saveBreakPoint(DownloadInfo info) {
        try {
            Okio.buffer(Okio.sink(new File(info.tempProgressPath))).writeUtf8(JSONUtils.toJSON(info)).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取上次的断点信息, 临时文件不完整时从头下载
     */
    public static void loadBreakPoint(DownloadInfo info) {
        File progress = new File(info.tempProgressPath);
        File temp = new File(info.tempPath);
        if (!progress.exists() || !temp.exists()) {
            return;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(progress))) {
            DownloadInfo saved = JSONUtils.toObj(source.readUtf8(), DownloadInfo.class);
            // A saved offset larger than the temp file is ignored; a missing or unparsable
            // progress file leaves info unchanged.
            if (saved != null && saved.readLength <= temp.length()) {
                info.readLength = saved.readLength;
                info.contentLength = saved.contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
