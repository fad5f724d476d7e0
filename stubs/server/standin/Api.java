// Stand-in for the app's backend server (not available here): the endpoints, answered from the request
// and the server's own state (users, sessions, codes it issued, ...), seeded from seed.json.
// Replies use the app's envelope {"code": int, "msg": str, "data": ...}; 0 is success, 400003 a lost login.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Api {

    public static class Req {
        public String path, host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    public static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String setCookie;
    }

    static class Session {
        String userkey, captcha;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final JsonObject seed;
    /** phone -> user record (the seed's fields plus what registration sets) */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** "type:phone" -> the SMS code last issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextUid = 1000;

    public Api(String seedPath) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("phone").getAsString(), user);
            nextUid = Math.max(nextUid, user.get("uid").getAsInt());
        }
    }

    /** The newest app version the server offers (seed: "version"). */
    public synchronized void setVersion(int code) {
        seed.getAsJsonObject("version").addProperty("android", code);
    }

    /** The captcha last issued in this session (what the image shows). */
    public synchronized String captcha(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? null : s.captcha;
    }

    synchronized Reply call(Req r) throws Exception {
        int at = r.path.indexOf("/rrg/");
        if (at < 0) return file(r.path);
        String ep = r.path.substring(at + 5).replaceAll("/+$", "");
        Session session = sessions.get(r.cookies.get("PHPSESSID"));
        switch (ep) {
            case "version/update":
                return ok(seed.get("version"));
            case "secret/userkey": {
                Session s = new Session();
                s.userkey = hex(16);
                String id = hex(13);
                sessions.put(id, s);
                JsonObject data = new JsonObject();
                data.addProperty("userkey", s.userkey);
                Reply reply = ok(data);
                reply.setCookie = "PHPSESSID=" + id + "; path=/";
                return reply;
            }
            case "sms/verify/a/1": {
                if (session == null) return fail(1, "会话无效");
                session.captcha = digits(4);
                Reply reply = new Reply();
                reply.type = "image/png";
                reply.body = captchaImage(session.captcha);
                return reply;
            }
            case "sms/sms_send": {
                String phone = r.p("phone"), type = r.p("type");
                if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
                if (session == null || session.captcha == null || !session.captcha.equalsIgnoreCase(r.p("img_code")))
                    return fail(1, "图形验证码错误");
                session.captcha = null;
                boolean known = users.containsKey(phone);
                if ("1".equals(type) && known) return fail(1, "该手机号已注册");
                if (!"1".equals(type) && !known) return fail(1, "该手机号未注册");
                String code = digits(6);
                smsCodes.put(type + ":" + phone, code);
                System.out.println("[stand-in SMS] to " + phone + " (type " + type + "): " + code);
                return ok(null, "验证码已发送");
            }
            case "phone/register": {
                String phone = r.p("phone");
                if (session == null || !session.userkey.equals(r.p("userkey"))) return fail(1, "登录秘钥无效");
                if (users.containsKey(phone)) return fail(1, "该手机号已注册");
                if (!takeSms("1", phone, r.p("code"))) return fail(1, "短信验证码错误");
                if (!users.containsKey(r.p("com_phone"))) return fail(1, "推荐人不存在");
                if (r.p("password").length() < 6) return fail(1, "密码至少6位");
                JsonObject user = new JsonObject();
                user.addProperty("phone", phone);
                user.addProperty("password", r.p("password"));
                user.addProperty("uid", String.valueOf(++nextUid));
                user.addProperty("name", "用户" + phone.substring(7));
                user.addProperty("inviter", r.p("com_phone"));
                user.addProperty("group", "1");
                user.addProperty("user_role", "普通会员");
                user.addProperty("user_status", "2");
                user.addProperty("cert", "2");
                user.addProperty("bank_cert", "2");
                user.addProperty("cert_msg", "您还未完成实名认证，请先认证");
                users.put(phone, user);
                return ok(null, "注册成功");
            }
            case "phone/resetpwd": {
                String phone = r.p("phone");
                if (session == null || !session.userkey.equals(r.p("userkey"))) return fail(1, "登录秘钥无效");
                if (!users.containsKey(phone)) return fail(1, "该手机号未注册");
                if (!takeSms("2", phone, r.p("smscode"))) return fail(1, "短信验证码错误");
                if (r.p("password").length() < 6) return fail(1, "密码至少6位");
                users.get(phone).addProperty("password", r.p("password"));
                return ok(null, "密码重置成功");
            }
            case "phone/login": {
                if (session == null || !session.userkey.equals(r.p("userkey"))) return fail(1, "登录秘钥无效，请重新打开应用");
                JsonObject user = users.get(r.p("phone"));
                if (user == null || !user.get("password").getAsString().equals(r.p("password")))
                    return fail(1, "手机号或密码错误");
                String token = hex(16);
                tokens.put(token, r.p("phone"));
                JsonObject data = user.deepCopy();
                data.remove("password");
                data.addProperty("token", token);
                return ok(data);
            }
            default:
                return fail(404, "stand-in server: no endpoint " + ep);
        }
    }

    /** The logged-in user of a request's token, or null. */
    JsonObject user(Req r) {
        String phone = tokens.get(r.p("token"));
        return phone == null ? null : users.get(phone);
    }

    private boolean takeSms(String type, String phone, String code) {
        String issued = smsCodes.get(type + ":" + phone);
        if (issued == null || !issued.equals(code)) return false;
        smsCodes.remove(type + ":" + phone);
        return true;
    }

    Reply ok(JsonElement data) {
        return ok(data, "成功");
    }

    Reply ok(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonArray() : data);
        return json(o);
    }

    Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    private Reply json(JsonObject o) {
        Reply reply = new Reply();
        reply.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** Pictures (*.png, *.jpg) are a solid square coloured from their path; anything else a plain page. */
    private Reply file(String path) throws Exception {
        Reply reply = new Reply();
        if (path.matches(".*\\.(png|jpe?g|gif)$")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            reply.type = "image/png";
            reply.body = png(img);
        } else {
            reply.type = "text/html; charset=utf-8";
            reply.body = ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return reply;
    }

    /** 3x5 pixel digits, one string of 15 bits a digit. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] captchaImage(String code) throws Exception {
        int scale = 6, w = 120, h = 50;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF0F0F0);
        for (int i = 0; i < code.length(); i++) {
            String bits = FONT[code.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                if (bits.charAt(b) != '1') continue;
                for (int dy = 0; dy < scale; dy++)
                    for (int dx = 0; dx < scale; dx++)
                        img.setRGB(12 + i * 26 + (b % 3) * scale + dx, 10 + (b / 3) * scale + dy, 0x203080);
            }
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
