package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the file-storage STS endpoint the bridge's HttpUtils posts to (type 200010,
 * POST /sts/token): issues fresh temporary upload credentials for each request, valid one hour,
 * with this server as the upload end point and a new file name (keeping the extension the
 * form's "suffix" names, if any). Issued tokens are kept in memory.
 */
public final class UploadToken {

    /** Issued security token -> its expiry time (ms). */
    public static final Map<String, Long> ISSUED = new ConcurrentHashMap<>();

    private UploadToken() {
    }

    static void register() {
        Servers.route("/sts/token", request -> {
            if (!"POST".equals(request.method)) {
                return new Servers.Reply(405, "text/plain", "expected a POST".getBytes("UTF-8"));
            }
            String base = "http://" + request.headers.get("host");
            String suffix = request.form().get("suffix");
            long expiration = System.currentTimeMillis() + 3600 * 1000L;
            String token = UUID.randomUUID().toString();
            ISSUED.put(token, expiration);
            JsonObject data = new JsonObject();
            data.addProperty("access_key_id", "STS." + UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("access_key_secret", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("expiration", expiration);
            data.addProperty("security_token", token);
            data.addProperty("bucket_name", "upload");
            data.addProperty("end_point", base + "/oss");
            data.addProperty("file_name", "image/" + UUID.randomUUID() + (suffix == null || suffix.isEmpty() ? "" : "." + suffix));
            data.addProperty("file_domain", base + "/oss/upload");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
            return Servers.Reply.json(answer.toString());
        });
    }
}
