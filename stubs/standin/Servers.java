package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the program's servers (game-center, passport, upgrade, tracker, statistics and
 * the other endpoints the code names). They are not rebuilt: this is one small HTTP server on
 * this machine (127.0.0.1) that computes each answer from the request. Each service adds its
 * path prefix to ROUTES. The setting that points the code's hosts here is the system property
 * {@value #SETTING} (the server's base url), read in one place: the NAPI module's client.
 */
public final class Servers {
    public static final String SETTING = "idlecartoonist.servers";

    /** One request as the handlers see it. */
    public static final class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";

        /** The body read as an url-encoded form. */
        public Map<String, String> form() {
            return parse(body);
        }
    }

    public interface Handler {
        /** Answers the request: with its status, content type and body. */
        Reply handle(Request request) throws Exception;
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Path prefix -> the service that answers it; the longest prefix wins. */
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    private static HttpServer server;

    static {
        // each service registers its paths here, one line each
        Tracker.register();
        Statistic.register();
        Account.register();
        UploadToken.register();
        GameCenter.register();
        PlayerLibs.register();
        Passport.register();
        Upgrade.register();
    }

    private Servers() {
    }

    public static synchronized void route(String pathPrefix, Handler handler) {
        ROUTES.put(pathPrefix, handler);
    }

    /** Starts the server once on a free port of 127.0.0.1, sets the setting and returns the base url. */
    public static synchronized String start() throws java.io.IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Servers::serve);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, base);
        return base;
    }

    private static void serve(HttpExchange exchange) throws java.io.IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = parse(exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Handler handler = null;
        String matched = "";
        synchronized (Servers.class) {
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (request.path.startsWith(e.getKey()) && e.getKey().length() >= matched.length()) {
                    matched = e.getKey();
                    handler = e.getValue();
                }
            }
        }
        Reply reply;
        try {
            reply = handler == null ? new Reply(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8))
                    : handler.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
