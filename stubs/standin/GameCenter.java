package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game-center endpoints (NEW_HOST / HOST of GCenterManager): the g_token for a
 * passport token, the game url with its ticket, the app config with the ad slots, the user-label
 * questionnaire and its stored answers, and the laxin (new-user) report. Answers are computed from
 * the request; what was issued or stored is kept in memory. Envelope {code (0 ok), currentTime,
 * message, showErr, data}.
 */
public final class GameCenter {
    /** The ad slots the app config names (video_ad_slot, banner_ad_slot, screen_ad_slot, paster_slotId). */
    public static final Map<String, String> AD_SLOTS = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** g_token -> the passport token it was issued for. */
    public static final Map<String, String> TOKENS = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** g_token -> the questionnaire answers it set, in order. */
    public static final Map<String, List<String>> ANSWERS = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    /** The laxin reports received (their form fields). */
    public static final List<Map<String, String>> LAXIN_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final Gson GSON = new Gson();
    // 问卷：性别（type 1）与年龄；年龄 "11" 为学生
    private static final String[][] SEX = {{"1", "男"}, {"2", "女"}};
    private static final String[][] AGE = {{"11", "18岁以下"}, {"12", "18-24岁"}, {"13", "25-34岁"}, {"14", "35岁及以上"}};
    private static final String STUDENT_AGE = "11";

    static {
        resetAdSlots();
    }

    private GameCenter() {
    }

    public static void resetAdSlots() {
        AD_SLOTS.put("video_ad_slot", "8010001");
        AD_SLOTS.put("banner_ad_slot", "8010002");
        AD_SLOTS.put("screen_ad_slot", "8010003");
        AD_SLOTS.put("paster_slotId", "8010004");
    }

    static void register() {
        Servers.route("/x/user/token", request -> {
            String token = request.query.get("token");
            if (token == null || token.isEmpty()) {
                return fail(401, "token为空");
            }
            boolean visitor = "visitor".equals(request.query.get("user_mode"));
            String gToken = (visitor ? "gv_" : "g_") + hex(token);
            TOKENS.put(gToken, token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("g_token", gToken);
            data.put("mid", String.valueOf(Math.abs(token.hashCode())));
            return ok(data);
        });
        Servers.route("/x/open/game", request -> {
            String gToken = request.query.get("g_token");
            if (gToken == null || !TOKENS.containsKey(gToken)) {
                return fail(401, "g_token无效");
            }
            String appId = value(request.query, "app_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", "https://game.example/index.html?ticket=t_" + hex(gToken + "|" + appId)
                    + "&app_id=" + appId + "&platform=" + value(request.query, "platform"));
            data.put("name", value(request.query, "app_name"));
            data.put("icon", "");
            return ok(data);
        });
        Servers.route("/x/v1/app/config", request -> {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("app_id", value(request.query, "app_id"));
            ad.put("category", "game");
            ad.put("gdt_appid", "");
            ad.put("video_ad_slot", value(AD_SLOTS, "video_ad_slot"));
            ad.put("banner_ad_slot", value(AD_SLOTS, "banner_ad_slot"));
            ad.put("screen_ad_slot", value(AD_SLOTS, "screen_ad_slot"));
            Map<String, String> extra = new LinkedHashMap<>();
            extra.put("tpid", value(request.query, "app_id"));
            extra.put("paster_slotId", value(AD_SLOTS, "paster_slotId"));
            ad.put("extra", GSON.toJson(extra));
            ad.put("screen_ad_skip", 1500);
            ad.put("game_loading_time", 1500);
            ad.put("process_bar_time", 5000);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ad_config", ad);
            data.put("tabVisibility", true);
            return ok(data);
        });
        Servers.route("/x/guide/collect/info", request -> {
            String gToken = request.query.get("g_token");
            if (gToken == null || !TOKENS.containsKey(gToken)) {
                return fail(401, "g_token无效");
            }
            List<String> answers = ANSWERS.get(gToken);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", "完善信息，为你推荐更合适的内容");
            data.put("topic_list", Arrays.asList(question("你的性别", 1, SEX), question("你的年龄", 2, AGE)));
            data.put("student_flag", answers != null && answers.contains(STUDENT_AGE));
            data.put("answer_flag", answers != null);
            return ok(data);
        });
        Servers.route("/x/guide/collect/set", request -> {
            Map<String, String> form = request.form();
            String gToken = form.get("g_token");
            if (gToken == null || !TOKENS.containsKey(gToken)) {
                return fail(401, "g_token无效");
            }
            List<String> answers = Arrays.asList(value(form, "answer").split(","));
            int sex = 0;
            int age = 0;
            for (String answer : answers) {
                sex += has(SEX, answer) ? 1 : 0;
                age += has(AGE, answer) ? 1 : 0;
            }
            if (answers.size() != 2 || sex != 1 || age != 1) {
                return fail(400, "答案无效");
            }
            ANSWERS.put(gToken, answers);
            return ok(null);
        });
        Servers.route("/x/laxin/report", request -> {
            LAXIN_REPORTS.add(request.form());
            return ok(null);
        });
    }

    private static Map<String, Object> question(String title, int type, String[][] options) {
        List<Map<String, String>> answers = new ArrayList<>();
        for (String[] option : options) {
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("answer", option[0]);
            answer.put("subject", option[1]);
            answers.add(answer);
        }
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("title", title);
        question.put("type", type);
        question.put("answer_list", answers);
        return question;
    }

    private static boolean has(String[][] options, String answer) {
        for (String[] option : options) {
            if (option[0].equals(answer)) {
                return true;
            }
        }
        return false;
    }

    private static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    private static String hex(String s) {
        return Integer.toHexString(s.hashCode());
    }

    private static Servers.Reply ok(Object data) {
        return reply(0, "", data);
    }

    private static Servers.Reply fail(int code, String message) {
        return reply(code, message, null);
    }

    private static Servers.Reply reply(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("currentTime", System.currentTimeMillis());
        body.put("message", message);
        body.put("showErr", code == 0 ? 0 : 1);
        body.put("data", data);
        return Servers.Reply.json(GSON.toJson(body));
    }
}
