package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the data tracker's collection endpoints (V2 and V3/inno): POST /tracker/{channel}
 * with a JSON array of events. Keeps each received batch in memory and answers how many events it took.
 */
public final class Tracker {

    /** Batches received, in order; each entry: channel (last path part) and the events. */
    public static final List<Batch> BATCHES = new ArrayList<>();

    public static final class Batch {
        public final String channel;
        public final JsonArray events;

        Batch(String channel, JsonArray events) {
            this.channel = channel;
            this.events = events;
        }
    }

    private Tracker() {
    }

    static void register() {
        Servers.route("/tracker/", request -> {
            JsonElement body;
            try {
                body = new JsonParser().parse(request.body);
            } catch (RuntimeException e) {
                body = null;
            }
            if (!"POST".equals(request.method) || body == null || !body.isJsonArray()) {
                return new Servers.Reply(400, "text/plain", "expected a POST of a JSON array".getBytes("UTF-8"));
            }
            JsonArray events = body.getAsJsonArray();
            synchronized (BATCHES) {
                BATCHES.add(new Batch(request.path.substring("/tracker/".length()), events));
            }
            return Servers.Reply.json("{\"code\":0,\"count\":" + events.size() + "}");
        });
    }
}
