package standin;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the upgrade server (qbase.upgrade.Common.CHECK_UPDATE_URL: GET /app/update/<versionAdminId>)
 * and the package download it names. The release on offer is kept in memory ({@link #RELEASE}, set
 * through {@link #publish}); a check answers "newer version" when the release's versionCode is above
 * the versionCode the request carries, with the package url on this server (GET /app/update/package/<id>.apk,
 * Range supported) and the md5 and size taken at publishing, else "no update" (data null). Envelope {code, message, data}.
 */
public final class Upgrade {

    public static final class Release {
        public long id;
        public int versionCode;
        public String version;
        public String title;
        public String desc;
        public int force;
        public int displayMode;
        public int wifi;
        /** The package the download serves; null: the download answers 404. */
        public volatile byte[] apk;
        String md5;
        String size;
    }

    /** The release on offer; null: none. */
    public static volatile Release RELEASE;
    /** The query of each check received, in order. */
    public static final List<Map<String, String>> CHECKS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private Upgrade() {
    }

    /** Offers the release, its md5 and size taken from the package as it is now. */
    public static void publish(Release release) throws Exception {
        release.md5 = hex(MessageDigest.getInstance("MD5").digest(release.apk));
        release.size = String.format("%.2fM", release.apk.length / 1024f / 1024f);
        RELEASE = release;
    }

    static void register() {
        Servers.route("/app/update/", request -> {
            CHECKS.add(request.query);
            int current;
            try {
                current = Integer.parseInt(request.query.get("versionCode"));
            } catch (NumberFormatException e) {
                return answer(1, "versionCode缺失", null);
            }
            Release release = RELEASE;
            if (release == null || release.versionCode <= current) {
                return answer(0, "已是最新版本", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", release.id);
            data.put("force", release.force);
            data.put("displayMode", release.displayMode);
            data.put("wifi", release.wifi);
            data.put("version", release.version);
            data.put("size", release.size);
            data.put("title", release.title);
            data.put("desc", release.desc);
            data.put("smallVersion", String.valueOf(release.versionCode));
            data.put("url", "http://" + request.headers.get("host") + "/app/update/package/" + release.id + ".apk");
            data.put("md5", release.md5);
            return answer(0, "有新版本", data);
        });
        Servers.route("/app/update/package/", request -> {
            Release release = RELEASE;
            byte[] apk = release == null ? null : release.apk;
            if (apk == null || !request.path.equals("/app/update/package/" + release.id + ".apk")) {
                return new Servers.Reply(404, "text/plain", "no such package".getBytes("UTF-8"));
            }
            String range = request.headers.get("range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] body = new byte[Math.max(0, apk.length - from)];
            System.arraycopy(apk, Math.min(from, apk.length), body, 0, body.length);
            return new Servers.Reply(from > 0 ? 206 : 200, "application/vnd.android.package-archive", body);
        });
    }

    private static Servers.Reply answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return Servers.Reply.json(new Gson().toJson(answer));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
