package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.inno.innosecure.InnoSecureUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the passport (sign-in) service behind the login kit (LoginRepository, paths in
 * LoginConstants). Not rebuilt: it decodes each request the way LoginRepository builds it (qdata =
 * Base64 of the Inno secure transform of the JSON; sign = MD5 of the values sorted by key, then
 * appId#appSecret#time), checks the sign, and answers from what it was sent, state kept in memory:
 * the SMS and picture captchas it issued, users registered by telephone, passwords, tokens, guests
 * and the accounts seen per device. WeChat code exchange and carrier one-step login need servers
 * out of reach and are not served.
 */
public final class Passport {
    /** Apps registered with the passport: appId -> appSecret. */
    private static final Map<String, String> APPS = Collections.singletonMap(
            "org.cocos2d.idlecartoonist", "b7e3c1f0a95d4e2c8d61f4a2e0c9b358");

    static final int INVALID_TOKEN = -126;
    static final int NEED_PICTURE = 40171;

    static final class User {
        String memberId;
        String telephone;
        String password;
        String nickname;
        boolean guest;
        boolean wx;
    }

    static final class Code {
        int id;
        String code;
    }

    /** Thrown to answer with an error code. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS_BY_TEL = new HashMap<>();
    private static final Map<String, User> TOKENS = new HashMap<>();
    private static final Map<String, User> GUESTS_BY_DEVICE = new HashMap<>();
    /** device -> member id -> the way it last signed in there (latest last) */
    private static final Map<String, LinkedHashMap<String, String>> HISTORY = new HashMap<>();
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, Code> SMS = new HashMap<>();
    private static final Map<String, Integer> SMS_SENT = new HashMap<>();
    private static final Map<Integer, Code> PICTURES = new HashMap<>();
    private static int nextId = 1;
    private static int nextMember = 10001;

    private Passport() {
    }

    static void register() {
        Servers.route("/account/", Passport::handle);
        Servers.route("/captcha/", Passport::handle);
        Servers.route("/userfields/", Passport::handle);
    }

    /** The last SMS code sent to this telephone (what its owner reads on the phone). */
    public static synchronized String sms(String telephone) {
        Code c = SMS.get(telephone);
        return c == null ? null : c.code;
    }

    /** The code drawn on the picture captcha with this id (what the user reads on it). */
    public static synchronized String picture(int id) {
        Code c = PICTURES.get(id);
        return c == null ? null : c.code;
    }

    private static synchronized Servers.Reply handle(Servers.Request request) throws Exception {
        JsonObject reply = new JsonObject();
        try {
            JsonObject p = decode(request.body);
            JsonObject pub = p.getAsJsonObject("public_params");
            Object data = answer(request.path.substring(1), p, str(pub, "deviceCode"));
            reply.addProperty("code", 0);
            reply.addProperty("message", "success");
            reply.add("data", new Gson().toJsonTree(data));
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
        }
        return Servers.Reply.json(reply.toString());
    }

    /** Opens qdata and checks the sign against the app's secret. */
    private static JsonObject decode(String body) throws Exception {
        JsonObject outer = JsonParser.parseString(body).getAsJsonObject();
        String appId = str(outer, "app_id");
        String secret = APPS.get(appId);
        if (secret == null) {
            throw new Fail(40002, "app_id 无效");
        }
        byte[] raw = Base64.getDecoder().decode(str(outer, "qdata"));
        for (int i = 0; i < raw.length; i++) {
            raw[i] ^= InnoSecureUtils.KEY;
        }
        JsonObject p = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject pub = p.getAsJsonObject("public_params");
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("public_params");
        keys.sort((a, b) -> a.toLowerCase().compareTo(b.toLowerCase()));
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            JsonElement v = p.get(key);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                sb.append(v.getAsBoolean() ? "1" : "0");
            } else {
                sb.append(v.isJsonNull() ? "null" : v.getAsString());
            }
            sb.append('#');
        }
        sb.append(appId).append('#').append(secret).append('#').append(str(pub, "time"));
        if (!appId.equals(str(pub, "app_id")) || !md5(sb.toString()).equalsIgnoreCase(str(pub, "sign"))) {
            throw new Fail(40001, "签名错误");
        }
        return p;
    }

    private static Object answer(String path, JsonObject p, String device) throws Exception {
        String tel = str(p, "telephone");
        switch (path) {
            case "captcha/sms":
                return sendSms(tel, str(p, "img_code"), num(p, "img_id"));
            case "captcha/image": {
                checkTel(tel);
                Code c = issue(PICTURES, nextId);
                Map<String, Object> m = new HashMap<>();
                m.put("id", c.id);
                m.put("base64", Base64.getEncoder().encodeToString(draw(c.code)));
                return m;
            }
            case "account/phone/loginbycaptcha": {
                checkSms(tel, str(p, "captcha"), num(p, "captcha_id"));
                User u = USERS_BY_TEL.get(tel);
                if (u == null) {
                    u = newUser(false);
                    u.telephone = tel;
                    u.nickname = "用户" + tel.substring(tel.length() - 4);
                    USERS_BY_TEL.put(tel, u);
                }
                return signIn(u, device, "phone_login");
            }
            case "account/phone/loginbypass": {
                User u = USERS_BY_TEL.get(tel);
                if (u == null || u.password == null || !u.password.equals(str(p, "password"))) {
                    throw new Fail(40102, "账号或密码错误");
                }
                return signIn(u, device, "phone_login");
            }
            case "account/phone/updatepassword": {
                User u = USERS_BY_TEL.get(tel);
                if (p.has("token") && user(p) != u) {
                    throw new Fail(40000, "手机号与当前账号不符");
                }
                if (u == null) {
                    throw new Fail(40104, "该手机号未注册");
                }
                checkSms(tel, str(p, "captcha"), num(p, "captcha_id"));
                u.password = str(p, "password");
                return null;
            }
            case "account/phone/bind":
            case "account/phone/change": {
                User u = user(p);
                // 更换的接口在尚未绑定时直接绑定；绑定的接口拒绝已有手机号的用户
                if (path.endsWith("bind") && u.telephone != null) {
                    throw new Fail(40105, "已绑定手机号");
                }
                checkSms(tel, str(p, "captcha"), num(p, "captcha_id"));
                if (USERS_BY_TEL.containsKey(tel)) {
                    throw new Fail(40103, "该手机号已绑定其他账号");
                }
                USERS_BY_TEL.remove(u.telephone);
                u.telephone = tel;
                u.guest = false;
                USERS_BY_TEL.put(tel, u);
                return null;
            }
            case "account/weixin/unbind": {
                User u = user(p);
                if (!u.wx) {
                    throw new Fail(40106, "尚未绑定微信");
                }
                u.wx = false;
                return null;
            }
            case "userfields/info":
                return model(user(p), null);
            case "account/logout":
                user(p);
                TOKENS.remove(str(p, "token"));
                return null;
            case "account/login/history": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String> e : HISTORY.getOrDefault(device, new LinkedHashMap<>()).entrySet()) {
                    User u = USERS.get(e.getKey());
                    Map<String, Object> item = new HashMap<>();
                    item.put("nickname", u.nickname);
                    item.put("avatar", "");
                    item.put("telephone", u.telephone);
                    item.put("recommend_way", e.getValue());
                    item.put("tip", "phone_login".equals(e.getValue()) ? "上次使用手机号登录" : "上次使用趣头条登录");
                    list.add(0, item);
                }
                return Collections.singletonMap("list", list);
            }
            case "account/qtt/login": {
                LinkedHashMap<String, String> seen = HISTORY.get(device);
                if (seen == null || seen.isEmpty()) {
                    throw new Fail(40301, "本设备没有趣头条账号");
                }
                return signIn(USERS.get(new ArrayList<>(seen.keySet()).get(seen.size() - 1)), device, "qtt_login");
            }
            case "account/guest/login": {
                User u = GUESTS_BY_DEVICE.get(device);
                if (u == null || !u.guest) {
                    u = newUser(true);
                    u.nickname = "游客" + u.memberId;
                    GUESTS_BY_DEVICE.put(device, u);
                }
                return signIn(u, device, null);
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private static Map<String, Object> sendSms(String tel, String imgCode, int imgId) throws Fail {
        checkTel(tel);
        if (SMS_SENT.getOrDefault(tel, 0) > 0) {
            // 同一手机号再次获取需图形验证码
            if (imgCode == null) {
                throw new Fail(NEED_PICTURE, "请输入图形验证码");
            }
            Code pic = PICTURES.remove(imgId);
            if (pic == null || !pic.code.equalsIgnoreCase(imgCode)) {
                throw new Fail(40172, "图形验证码错误");
            }
        }
        SMS_SENT.merge(tel, 1, Integer::sum);
        Code c = issue(null, nextId);
        SMS.put(tel, c);
        return Collections.singletonMap("id", c.id);
    }

    private static Code issue(Map<Integer, Code> into, int id) {
        Code c = new Code();
        c.id = id;
        nextId++;
        c.code = String.format("%04d", RANDOM.nextInt(10000));
        if (into != null) {
            into.put(id, c);
        }
        return c;
    }

    private static void checkTel(String tel) throws Fail {
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw new Fail(40100, "手机号格式不正确");
        }
    }

    private static void checkSms(String tel, String captcha, int id) throws Fail {
        Code c = SMS.get(tel);
        if (c == null || !c.code.equals(captcha) || (id != 0 && id != c.id)) {
            throw new Fail(40101, "验证码错误");
        }
        SMS.remove(tel);
    }

    private static User user(JsonObject p) throws Fail {
        User u = TOKENS.get(str(p, "token"));
        if (u == null) {
            throw new Fail(INVALID_TOKEN, "登录已失效，请重新登录");
        }
        return u;
    }

    private static User newUser(boolean guest) {
        User u = new User();
        u.memberId = String.valueOf(nextMember++);
        u.guest = guest;
        USERS.put(u.memberId, u);
        return u;
    }

    private static Map<String, Object> signIn(User u, String device, String way) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        if (way != null) {
            LinkedHashMap<String, String> seen = HISTORY.computeIfAbsent(device, k -> new LinkedHashMap<>());
            seen.remove(u.memberId);
            seen.put(u.memberId, way);
        }
        return model(u, token);
    }

    private static Map<String, Object> model(User u, String token) {
        Map<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("member_id", u.memberId);
        m.put("telephone", u.telephone);
        m.put("nickname", u.nickname);
        m.put("avatar", "");
        m.put("is_bind_tel", u.telephone == null ? 0 : 1);
        m.put("is_bind_wx", u.wx ? 1 : 0);
        m.put("is_guest", u.guest ? 1 : 0);
        return m;
    }

    /** The code as seven-segment digits on a PNG. */
    private static byte[] draw(String code) throws java.io.IOException {
        System.setProperty("java.awt.headless", "true");
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 18, 3, 14}, {2, 30, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {2, 15, 12, 3}};
        BufferedImage img = new BufferedImage(24 * code.length() + 8, 41, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(8 + 24 * i + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e instanceof JsonPrimitive ? e.getAsInt() : 0;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
