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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
    public final Map<String, String> tokens = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** "type:phone" -> the SMS code last issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    int nextUid = 1000;
    final java.io.File seedDir;
    /** The areas' endpoints, asked in turn for what this class doesn't answer. */
    final List<Area> areas = new ArrayList<>();
    /** Pay orders by order_sn (what is bought, amount, buyer's phone, paid), made by the areas that sell. */
    public final Map<String, JsonObject> payOrders = new LinkedHashMap<>();
    /** Uploaded files by path ("/upload/<id>.jpg"), served back on every host. */
    final Map<String, byte[]> uploads = new HashMap<>();

    public Api(String seedPath) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("phone").getAsString(), user);
            nextUid = Math.max(nextUid, user.get("uid").getAsInt());
        }
        seedDir = new java.io.File(seedPath).getAbsoluteFile().getParentFile();
        areas.add(new MineApi(this));
        areas.add(new MemberApi(this));
        areas.add(new HomeApi(this));
        areas.add(new PayApi(this));
        areas.add(new MerchantApi(this));
        areas.add(new CouponApi(this));
        areas.add(new MallApi(this));
        areas.add(new StoreApi(this));
        areas.add(new RepayApi(this));
        areas.add(new OldHomeApi(this));
        areas.add(new OldApi(this));
    }

    /** The newest app version the server offers (seed: "version"). */
    public synchronized void setVersion(int code) {
        seed.getAsJsonObject("version").addProperty("android", code);
    }

    /** What the phone receives from the server's SMS gateway and reads off the captcha image, newest only. */
    final JsonObject outbox = new JsonObject();

    /** The captcha last issued in this session (what the image shows). */
    public synchronized String captcha(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? null : s.captcha;
    }

    synchronized Reply call(Req r) throws Exception {
        if (r.path.equals("/standin/outbox")) return json(outbox);
        int at = r.path.indexOf("/rrg/");
        if (at < 0) return file(r.path);
        String ep = r.path.substring(at + 5).replaceAll("^/+|/+$", "");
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
                System.out.println("[stand-in captcha] the image shows " + session.captcha);
                outbox.addProperty("captcha", session.captcha);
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
                boolean newPhone = "1".equals(type) || "3".equals(type); // 1 register, 3 a friend registered by the user (seller/addSeller)
                if (newPhone && known) return fail(1, "该手机号已注册");
                if (!newPhone && !"7".equals(type) && !known) return fail(1, "该手机号未注册"); // 7：付款银行卡的预留手机号
                // 4 找回提现密码：只发给登录用户本人的手机
                if ("4".equals(type) && (user(r) == null || !phone.equals(s(user(r), "phone")))) return fail(1, "请输入本账号的手机号");
                String code = digits(6);
                smsCodes.put(type + ":" + phone, code);
                outbox.addProperty("sms", code);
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
                user.addProperty("group", "0"); // 0 普通会员，1 银牌会员，2 金牌店长，3 合作商
                user.addProperty("user_role", "普通会员");
                user.addProperty("user_status", "2");
                user.addProperty("cert", "2");
                user.addProperty("bank_cert", "2");
                user.addProperty("cert_msg", "您还未完成实名认证，请先认证");
                user.addProperty("register_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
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
                tokens.values().removeIf(r.p("phone")::equals); // one session a user: a new login ends the old one
                tokens.put(token, r.p("phone"));
                JsonObject data = user.deepCopy();
                data.remove("password");
                data.addProperty("token", token);
                return ok(data);
            }
            case "customer/index":
            case "index/index_new":
            case "user/promotion":
            case "user/auth_manage": {
                JsonObject me = user(r);
                if (me == null) return fail(400003, "登录已失效，请重新登录");
                return loggedIn(ep, r, me);
            }
            case "file/upload": { // multipart "uploadfile" or base64 "stream"
                byte[] bytes = r.files.containsKey("uploadfile") ? r.files.get("uploadfile")
                        : java.util.Base64.getMimeDecoder().decode(r.p("stream"));
                if (bytes.length == 0) return fail(1, "没有上传的图片");
                String id = hex(8), path = "/upload/" + id + ".jpg";
                uploads.put(path, bytes);
                JsonObject data = new JsonObject();
                data.addProperty("image_id", id);
                data.addProperty("image", path);
                data.addProperty("image_url", "http://img.shop.example" + path);
                return ok(data, "上传成功");
            }
            default:
                for (Area a : areas) {
                    Reply reply = a.call(ep, r);
                    if (reply != null) return reply;
                }
                return fail(404, "stand-in server: no endpoint " + ep);
        }
    }

    /** Endpoints of a logged-in user (me). */
    private Reply loggedIn(String ep, Req r, JsonObject me) {
        String phone = s(me, "phone");
        JsonObject store = null;
        for (JsonElement e : seed.getAsJsonArray("stores"))
            if (phone.equals(s(e.getAsJsonObject(), "phone"))) store = e.getAsJsonObject();
        // 商家状态：2 未入驻(或未提交)，1 已入驻，3 审核中，4 审核失败
        int st = store == null ? -1 : store.get("state").getAsInt();
        int land = st == 1 || st == 4 ? st : st == 3 || st == 5 ? 3 : 2;
        switch (ep) {
            case "customer/index": {
                JsonArray states = new JsonArray();
                if (!"1".equals(s(me, "cert"))) states.add(state("501002", "实名认证未通过", null));
                if (!"1".equals(s(me, "bank_cert"))) states.add(state("501003", "银行卡认证未通过", null));
                if (states.size() == 0 && store == null) return fail(500001, "联盟商家未入驻");
                // 未提交的商家：以本次登录（token）登录商家账号（customer/login）后去完成入驻申请
                if (states.size() == 0 && st == 0)
                    return r.p("token").equals(s(store, "login_token")) ? fail(500001, "联盟商家未入驻，请完成入驻申请") : fail(500002, "联盟商家入驻未提交审核，请完成入驻申请");
                if (states.size() == 0 && st != 1) {
                    JsonObject info = new JsonObject();
                    info.addProperty("state", String.valueOf(st));
                    info.addProperty("msg", st == 4 ? s(store, "msg") : "您的入驻申请正在审核中，请耐心等待");
                    states.add(state("501001", "联盟商家审核", info));
                }
                if (states.size() > 0) return reply(501000, "联盟商家状态", states);
                double income = 0;
                for (JsonElement e : store.getAsJsonArray("incomes")) income += e.getAsJsonObject().get("amount").getAsDouble();
                String url = "http://wap.shop.example/wxm.php/customer/store/id/" + s(store, "id");
                JsonObject data = new JsonObject();
                data.addProperty("store_income", String.format("%.2f", income));
                data.addProperty("store_url", url);
                data.addProperty("share", url + "/uid/" + s(me, "uid"));
                data.addProperty("share_title", s(store, "store_name"));
                data.addProperty("share_des", s(store, "store_tags") + "，营业时间 " + s(store, "store_business_start") + "-" + s(store, "store_business_end"));
                data.addProperty("store_logo_url", s(store, "store_logo_url"));
                return ok(data);
            }
            case "user/auth_manage": {
                JsonObject data = new JsonObject();
                data.addProperty("user_cert_land", String.valueOf(land));
                data.addProperty("user_role", s(me, "user_role"));
                data.addProperty("cred", s(me, "cert"));
                data.addProperty("bank", s(me, "bank_cert"));
                String no = s(me, "bank_no");
                data.addProperty("bank_no", no.length() < 4 ? "" : "**** **** **** " + no.substring(no.length() - 4));
                String bg = "";
                for (JsonElement e : seed.getAsJsonArray("banks"))
                    if (s(e.getAsJsonObject(), "id").equals(s(me, "bank_id"))) bg = s(e.getAsJsonObject(), "bgimg");
                data.addProperty("bank_bgimg", bg);
                data.addProperty("bank_msg", s(me, "bank_msg"));
                return ok(data);
            }
            case "index/index_new": {
                JsonObject index = seed.getAsJsonObject("index"), data = new JsonObject();
                String alert = "";
                for (JsonElement e : seed.getAsJsonArray("notices"))
                    if (e.getAsJsonObject().getAsJsonArray("groups").contains(me.get("group"))) alert = s(e.getAsJsonObject(), "msg");
                data.addProperty("alert_flag", alert.isEmpty() ? 0 : 1);
                data.addProperty("alert_msg", alert);
                data.add("banner_img", index.get("banners"));
                data.add("floatad", index.get("floatad"));
                int unread = 0;
                for (JsonElement e : seed.getAsJsonArray("messages"))
                    if (phone.equals(s(e.getAsJsonObject(), "to")) && e.getAsJsonObject().get("read").getAsInt() == 0) unread++;
                data.addProperty("unread_num", unread);
                JsonArray buttons = index.getAsJsonArray("buttons").deepCopy();
                for (JsonElement e : buttons)
                    e.getAsJsonObject().addProperty("url", s(e.getAsJsonObject(), "url").replace("{uid}", s(me, "uid")));
                data.add("buttons", buttons);
                data.add("recom", index.get("recom"));
                return ok(data);
            }
            case "user/promotion": {
                JsonObject pro = seed.getAsJsonObject("promotion"), data = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : page(pro.getAsJsonArray("articles"), r, 20)) {
                    JsonObject a = e.getAsJsonObject().deepCopy(), share = new JsonObject();
                    share.addProperty("title", s(a, "title"));
                    share.addProperty("url", s(a, "url") + "/uid/" + s(me, "uid"));
                    share.addProperty("desc", s(me, "name") + "向您推荐");
                    share.addProperty("logo", s(a, "logo"));
                    a.add("share", share);
                    list.add(a);
                }
                data.add("list", list);
                for (String k : new String[]{"title", "mode_img", "mode_url", "activity"}) data.add(k, pro.get(k));
                int invited = 0;
                for (JsonObject u : users.values()) if (phone.equals(s(u, "inviter"))) invited++;
                JsonObject qr = new JsonObject();
                qr.addProperty("icon", s(me, "image"));
                qr.addProperty("title", "我的邀请码");
                qr.addProperty("desc", "已邀请 " + invited + " 人");
                data.add("qrcode", qr);
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** One page ("page" from 1) of size n of a list. */
    static JsonArray page(JsonArray all, Req r, int n) {
        int p = Math.max(1, r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1);
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(all.size(), p * n); i++) a.add(all.get(i));
        return a;
    }

    static JsonObject state(String code, String msg, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (info != null) o.add("info", info);
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The logged-in user of a request's token, or null. */
    JsonObject user(Req r) {
        String phone = tokens.get(r.p("token"));
        return phone == null ? null : users.get(phone);
    }

    boolean takeSms(String type, String phone, String code) {
        String issued = smsCodes.get(type + ":" + phone);
        if (issued == null || !issued.equals(code)) return false;
        smsCodes.remove(type + ":" + phone);
        return true;
    }

    Reply ok(JsonElement data) {
        return ok(data, "成功");
    }

    Reply ok(JsonElement data, String msg) {
        return reply(0, msg, data == null ? new JsonArray() : data);
    }

    Reply reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return json(o);
    }

    Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    Reply json(JsonObject o) {
        Reply reply = new Reply();
        reply.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** Pictures (*.png, *.jpg) are a solid square coloured from their path; anything else a plain page. */
    private Reply file(String path) throws Exception {
        Reply reply = new Reply();
        if (uploads.containsKey(path)) {
            reply.type = "image/jpeg";
            reply.body = uploads.get(path);
            return reply;
        }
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

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
