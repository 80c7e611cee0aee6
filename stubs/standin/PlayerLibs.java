package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the static file server (static-oss) that serves the media player engine's libraries
 * (GET /zip/qkmLibs_<version>.zip): a zip of the engine's libraries, each beside its .md5 file (hex
 * MD5 of the library). The real libraries are Android builds of the engine and are not rebuilt:
 * each library's bytes name the library and the version. Entry times are fixed, so one version
 * always gives the same zip (and zip MD5).
 */
public final class PlayerLibs {
    static final String[] LIBS = {"libijkffmpeg.so", "libijksdl.so", "libijkplayer.so"};
    private static final Pattern ZIP = Pattern.compile("/zip/qkmLibs_(\\w+)\\.zip");

    private PlayerLibs() {
    }

    static void register() {
        Servers.route("/zip/", request -> {
            Matcher matcher = ZIP.matcher(request.path);
            if (!matcher.matches()) {
                return new Servers.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new Servers.Reply(200, "application/zip", zip(matcher.group(1)));
        });
    }

    /** The zip served for the version. */
    public static byte[] zip(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String lib : LIBS) {
                byte[] content = ("\u007fELF " + lib + " " + version).getBytes(StandardCharsets.UTF_8);
                put(zip, lib, content);
                put(zip, lib + ".md5", md5(content).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    public static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(315532800000L + 86400000L);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }
}
