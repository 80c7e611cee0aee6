/*
 * Checks that MD5Utils returns digests as lowercase hex for text, that a file's digest equals the
 * digest of the same text, and that a missing file gives null.
 */
package com.norvarel.framework.core.security;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class MD5UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfTextAndFileIsLowerCaseHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5Code("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMD5Code(""));
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("abc".getBytes());
        }
        // The file holds exactly the bytes of abc, so its digest can be compared with the string
        // digest instead of a second literal.
        assertEquals(MD5Utils.getMD5Code("abc"), MD5Utils.getFileMd5(f.getPath()));
        assertNull(MD5Utils.getFileMd5(new File(tmp.getRoot(), "none").getPath()));
    }
}
