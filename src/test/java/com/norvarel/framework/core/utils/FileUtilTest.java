/*
 * Writes zip archives into a temporary folder and checks FileUtil.unzip, readFile and deleteDir.
 * Entries are extracted under their relative paths; deleteDir with false empties a directory but
 * keeps it, while true removes it. unzip reports false both for a missing archive and for a file
 * that is not a complete archive.
 */
package com.norvarel.framework.core.utils;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipKeepsPathsAndDeleteDirClearsThem() throws Exception {
        File zip = tmp.newFile("so.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An explicit directory entry comes first, then a file inside it and one at the root,
            // so both kinds of entry are extracted.
            out.putNextEntry(new ZipEntry("lib/"));
            out.putNextEntry(new ZipEntry("lib/a.so"));
            out.write("so".getBytes());
            out.putNextEntry(new ZipEntry("a.so.md5"));
            out.write("abc\n".getBytes());
        }
        File dir = new File(tmp.getRoot(), "out");
        assertTrue(FileUtil.unzip(zip.getPath(), dir.getPath()));
        assertEquals("so", FileUtil.readFile(new File(dir, "lib/a.so").getPath()));
        // The entry holds abc with a trailing newline, but readFile returns abc, so the final
        // newline is not part of the result.
        assertEquals("abc", FileUtil.readFile(new File(dir, "a.so.md5").getPath()));

        FileUtil.deleteDir(dir.getPath(), false);
        assertTrue(dir.exists());
        assertEquals(0, dir.list().length);
        FileUtil.deleteDir(dir.getPath(), true);
        assertFalse(dir.exists());
    }

    @Test
    public void unzipFailsOnAMissingOrBrokenZip() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        // The archive does not exist and neither does the output folder; unzip returns false.
        assertFalse(FileUtil.unzip(new File(tmp.getRoot(), "none.zip").getPath(), out.getPath()));
        File broken = tmp.newFile("broken.zip");
        try (FileOutputStream o = new FileOutputStream(broken)) {
            o.write(new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        }
        // unzip returns false for this truncated file instead of throwing.
        assertFalse(FileUtil.unzip(broken.getPath(), out.getPath()));
    }
}
