/*
 * Static file helpers built around one streaming writer: copy and unzip both feed an InputStream
 * to writeFile, which creates missing parent directories and copies in 8 KB chunks. deleteFile and
 * deleteDir call each other to clear a directory tree from the bottom up. unzip checks each
 * entry's canonical path against the output directory before writing it. readFile reads a text
 * file line by line.
 */
package com.norvarel.framework.core.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作
 */
public class FileUtil {

    public static void copy(File src, File dest) throws IOException {
        // try-with-resources closes the source stream here because writeFile leaves input streams
        // open.
        try (InputStream in = new FileInputStream(src)) {
            writeFile(in, dest);
        }
    }

    /**
     * 把输入流写入文件（不关闭输入流）
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the directory cannot be made, the
        // FileOutputStream below throws FileNotFoundException.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // FileOutputStream truncates an existing file, so the destination is overwritten rather
        // than appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        // File.delete only removes empty directories, so the contents go first; deleteSelf is
        // false because the delete on the next line removes the directory itself.
        if (file.isDirectory()) deleteDir(file.getAbsolutePath(), false);
        // Also false when a directory could not be emptied, because delete then fails on it.
        return file.delete();
    }

    /**
     * 删除目录下的所有文件
     *
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, in which case only the
        // deleteSelf step runs.
        if (files != null) {
            for (File file : files) deleteFile(file);
        }
        if (deleteSelf) dir.delete();
    }

    /**
     * 解压 zip 到目录 outDir（保留 zip 内的路径）
     *
     * @return 是否成功
     */
    public static boolean unzip(String zipPath, String outDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            // Made before canonicalising so that the output directory exists when the first entry
            // is written.
            new File(outDir).mkdirs();
            // The canonical form resolves ".." segments and symlinks, so the check below compares
            // real locations.
            String baseDir = new File(outDir).getCanonicalPath();
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // An entry such as ../x.txt resolves outside baseDir and ends the extraction with
                // false, while files already written stay on disk. The appended separator stops a
                // sibling such as /data/out2 from matching /data/out.
                if (!targetPath.equals(baseDir) && !targetPath.startsWith(baseDir + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    try (InputStream in = zip.getInputStream(entry)) {
                        writeFile(in, target);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取文本文件，行之间用 \n 连接；读取失败返回 null
     */
    public static String readFile(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            StringBuilder sb = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                // A newline goes only between lines, so a trailing line break in the file is not
                // kept.
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, is printed and turned into null.
            return null;
        }
    }
}
