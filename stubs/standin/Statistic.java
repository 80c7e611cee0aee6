package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the statistics endpoint of com.norvarel.cydarex.lib.statistic: POST /statistic/report
 * with the form field data = a JSON array of events. Each event needs a cmd and a logId; the
 * accepted events are kept in memory and the answer says how many were taken.
 */
public final class Statistic {

    /** Events received, in order. */
    public static final List<JsonObject> EVENTS = new ArrayList<>();

    private Statistic() {
    }

    static void register() {
        Servers.route("/statistic/", request -> {
            if (!"POST".equals(request.method)) {
                return new Servers.Reply(405, "text/plain", "POST only".getBytes("UTF-8"));
            }
            JsonElement data;
            try {
                data = new JsonParser().parse(request.form().get("data"));
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || !data.isJsonArray()) {
                return answer(1, "data must be a JSON array of events", 0);
            }
            JsonArray events = data.getAsJsonArray();
            for (JsonElement event : events) {
                if (!event.isJsonObject() || !event.getAsJsonObject().has("cmd") || !event.getAsJsonObject().has("logId")) {
                    return answer(2, "each event needs cmd and logId", 0);
                }
            }
            synchronized (EVENTS) {
                for (JsonElement event : events) {
                    EVENTS.add(event.getAsJsonObject());
                }
            }
            return answer(0, "ok", events.size());
        });
    }

    private static Servers.Reply answer(int code, String message, int count) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        answer.add("data", data);
        return Servers.Reply.json(answer.toString());
    }
}
