package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the account endpoints of com.norvarel.cydarex.lib.account (/member/...). Members are
 * kept in memory, keyed by telephone, and reached by their token. Parameters come as a form (POST)
 * or query (GET); a qdata parameter is decoded as the Inno secure stand-in encodes it (Base64, each
 * byte XOR 0x5A, JSON). SMS captchas are not sent here, so a captcha is taken when it is 4 to 6
 * digits. Answers: {code, message, data, currentTime}; code -126 is an invalid token.
 */
public final class Account {

    private static final Map<String, JsonObject> BY_TEL = new HashMap<>();
    private static final Map<String, JsonObject> BY_TOKEN = new HashMap<>();
    private static int nextMemberId = 10001;

    private Account() {
    }

    static void register() {
        Servers.route("/member/", request -> {
            Map<String, String> p = params(request);
            synchronized (Account.class) {
                return answer(request.path.substring("/member/".length()), p);
            }
        });
    }

    private static Servers.Reply answer(String action, Map<String, String> p) {
        String tel = p.get("telephone");
        JsonObject member = BY_TOKEN.get(String.valueOf(p.get("token")));
        switch (action) {
            case "loginByTelephone":
                if (!isTel(tel) || !isCaptcha(p.get("captcha"))) {
                    return reply(40002, "手机号或验证码错误", null);
                }
                member = BY_TEL.get(tel);
                if (member == null) {
                    member = new JsonObject();
                    member.addProperty("member_id", String.valueOf(nextMemberId++));
                    member.addProperty("telephone", tel);
                    member.addProperty("nickname", "用户" + tel.substring(7));
                    BY_TEL.put(tel, member);
                }
                return reply(0, "成功", login(member));
            case "login":
                member = BY_TEL.get(tel);
                if (member == null || !member.has("password")
                        || !member.get("password").getAsString().equals(p.get("password"))) {
                    return reply(40101, "账号或密码错误", null);
                }
                return reply(0, "成功", login(member));
            case "findPassword":
                member = BY_TEL.get(tel);
                if (member == null) {
                    return reply(40102, "手机号未注册", null);
                }
                return setPassword(member, p);
            case "modifyPassword":
                if (member == null) {
                    return reply(-126, "登录已失效", null);
                }
                if (!member.get("telephone").getAsString().equals(tel)) {
                    return reply(40103, "手机号与账号不符", null);
                }
                return setPassword(member, p);
            case "logout":
                if (member == null) {
                    return reply(-126, "登录已失效", null);
                }
                BY_TOKEN.remove(p.get("token"));
                return reply(0, "成功", null);
            case "modifyInfo":
                if (member == null) {
                    return reply(-126, "登录已失效", null);
                }
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().matches("token|tk|sign|member_id|telephone|password")) {
                        member.addProperty(e.getKey(), e.getValue());
                    }
                }
                return reply(0, "成功", view(member, null));
            case "getMemberInfo":
                return member == null ? reply(-126, "登录已失效", null) : reply(0, "成功", view(member, null));
            case "oauth/bindTelephone":
                if (member == null) {
                    return reply(-126, "登录已失效", null);
                }
                if (!isTel(tel) || !isCaptcha(p.get("captcha"))) {
                    return reply(40002, "手机号或验证码错误", null);
                }
                if (BY_TEL.containsKey(tel) && BY_TEL.get(tel) != member) {
                    return reply(40104, "手机号已绑定其他账号", null);
                }
                BY_TEL.values().remove(member);
                member.addProperty("telephone", tel);
                BY_TEL.put(tel, member);
                return reply(0, "成功", view(member, p.get("token")));
            case "oauth/bindWechat":
                if (member == null) {
                    return reply(-126, "登录已失效", null);
                }
                if (p.get("code") == null || p.get("code").isEmpty()) {
                    return reply(40105, "微信授权失败", null);
                }
                member.addProperty("wx_code", p.get("code"));
                return reply(0, "成功", view(member, p.get("token")));
            default:
                return new Servers.Reply(404, "text/plain", "no such account action".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Servers.Reply setPassword(JsonObject member, Map<String, String> p) {
        String pwd = p.get("password");
        if (!isCaptcha(p.get("captcha"))) {
            return reply(40002, "验证码错误", null);
        }
        if (pwd == null || pwd.length() < 6 || !pwd.equals(p.get("password2"))) {
            return reply(40106, "密码不少于6位且两次一致", null);
        }
        member.addProperty("password", pwd);
        return reply(0, "成功", null);
    }

    private static JsonObject login(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(token, member);
        return view(member, token);
    }

    /** The member as the app sees it (no password), with the token when one is given. */
    private static JsonObject view(JsonObject member, String token) {
        JsonObject data = member.deepCopy();
        data.remove("password");
        if (token != null) {
            data.addProperty("token", token);
        }
        return data;
    }

    private static boolean isTel(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    private static boolean isCaptcha(String captcha) {
        return captcha != null && captcha.matches("\\d{4,6}");
    }

    private static Servers.Reply reply(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        answer.addProperty("currentTime", System.currentTimeMillis());
        return Servers.Reply.json(answer.toString());
    }

    private static Map<String, String> params(Servers.Request request) {
        Map<String, String> p = new LinkedHashMap<>(request.query);
        p.putAll(request.form());
        String qdata = p.remove("qdata");
        if (qdata != null) {
            byte[] bytes = Base64.getDecoder().decode(qdata);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x5A;
            }
            JsonObject json = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : json.keySet()) {
                p.put(key, json.get(key).isJsonNull() ? null : json.get(key).getAsString());
            }
        }
        return p;
    }
}
