// Stand-in for the app's backend server: the endpoints of member level and upgrade, inviting, team, credit cards, customer service.
// Levels (the user's "group"): 0 普通会员, 1 银牌会员, 2 金牌店长, 3 合作商; seed in seed-member.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class MemberApi extends Area {
    private final JsonObject seed;
    /** phone -> the credit cards bound by that user (the one list of them: PayApi reads and adds to it too) */
    private final JsonObject credits;
    private final JsonObject quotas;
    private int nextCardId = 100;

    MemberApi(Api api) throws Exception {
        super(api);
        seed = seed("member");
        credits = seed.getAsJsonObject("credit_cards");
        quotas = seed.getAsJsonObject("invite_quota");
        for (JsonElement e : seed.getAsJsonArray("team")) { // the team below 13800000001 (who invited whom)
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("user_role", levelName(Api.s(u, "group")));
            api.users.putIfAbsent(Api.s(u, "phone"), u);
            api.nextUid = Math.max(api.nextUid, u.get("uid").getAsInt());
        }
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "user/index_level_v2": case "user/level_privilege": case "recharge/get_recharge_info":
            case "recharge/pay_order": case "recharge/activate": case "seller/invite": case "seller/addSeller":
            case "branches/junior_new": case "branches/junior_info": case "credit/index": case "credit/user_newcard":
            case "credit/unbind": case "user/customer_service": case "vcard/get_vcard_url": case "seller/slogan":
            case "appShare/index":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        int group = level(me);
        switch (ep) {
            case "user/index_level_v2": {
                JsonObject data = new JsonObject(), mine = levelOf(group);
                data.addProperty("level_banner", Api.s(seed, "level_banner"));
                data.addProperty("user_tbimage", Api.s(me, "image"));
                data.addProperty("user_nickname", Api.s(me, "name"));
                data.addProperty("level_logo", logo(group));
                data.addProperty("level_desc", Api.s(mine, "name"));
                data.addProperty("user_rate", Api.s(mine, "rate"));
                data.addProperty("user_level", group);
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("levels")) {
                    JsonObject l = e.getAsJsonObject(), o = new JsonObject();
                    if (l.get("level").getAsInt() <= group) continue; // only the levels above the user's
                    o.addProperty("img", logo(l.get("level").getAsInt()));
                    o.addProperty("title", Api.s(l, "name"));
                    o.addProperty("desc", Api.s(l, "desc"));
                    o.addProperty("descsub", Api.s(l, "descsub") + "，￥" + Api.s(l, "amount"));
                    o.addProperty("levelid", l.get("level").getAsInt());
                    list.add(o);
                }
                data.add("level_group", list);
                return api.ok(data);
            }
            case "user/level_privilege": {
                JsonObject data = new JsonObject();
                data.addProperty("user_tbimage", Api.s(me, "image"));
                data.addProperty("level_logo", logo(group));
                data.addProperty("user_nickname", Api.s(me, "name") + "（" + levelName(String.valueOf(group)) + "）");
                JsonArray list = new JsonArray();
                int i = 0;
                for (JsonElement e : seed.getAsJsonArray("privileges")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    boolean can = group >= p.get("level").getAsInt();
                    p.addProperty("img", "http://img.shop.example/privilege/" + (++i) + ".png");
                    p.addProperty("imglock", "http://img.shop.example/privilege/lock.png");
                    p.addProperty("usecan", can ? 1 : 0);
                    if (!can) {
                        p.addProperty("type", 0);
                        p.addProperty("alertmsg", "升级为" + levelName(Api.s(p, "level")) + "即可享受该特权");
                    }
                    list.add(p);
                }
                data.add("privilege_group", list);
                return api.ok(data);
            }
            case "recharge/get_recharge_info": {
                JsonObject l = levelOf(parse(r.p("type"))), data = new JsonObject();
                if (l == null) return api.fail(1, "没有该会员等级");
                String url = "http://wap.shop.example/pay/level_intro.php?type=" + r.p("type");
                data.addProperty("url_new", url);
                data.addProperty("url", url);
                data.addProperty("pack_flag", Api.s(l, "pack_flag"));
                data.addProperty("amount", Api.s(l, "amount"));
                data.addProperty("notice", Api.s(l, "notice"));
                data.add("pack", l.has("pack") ? l.get("pack") : new JsonArray());
                return api.ok(data);
            }
            case "recharge/pay_order": {
                int type = parse(r.p("type"));
                JsonObject l = levelOf(type);
                if (l == null || type == 0) return api.fail(1, "没有该会员等级");
                if (type <= group) return api.fail(1, "您已经是" + levelName(String.valueOf(group)) + "，不用再升级了");
                String title = "升级" + Api.s(l, "name");
                if (l.get("pack_flag").getAsInt() == 1) {
                    JsonObject pack = null;
                    for (JsonElement e : l.getAsJsonArray("pack"))
                        if (Api.s(e.getAsJsonObject(), "pack_id").equals(r.p("pack_id"))) pack = e.getAsJsonObject();
                    if (pack == null) return api.fail(1, "请选择礼包");
                    for (Area a : api.areas) // the delivery address is one of the user's, kept by the mall area
                        if (a instanceof MallApi && ((MallApi) a).address(phone, r.p("aid")) == null) return api.fail(1, "请输入您的收货地址");
                    title += "（" + Api.s(pack, "name") + "）";
                }
                String sn = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + api.digits(4);
                JsonObject order = new JsonObject();
                order.addProperty("title", title);
                order.addProperty("amount", Api.s(l, "amount"));
                order.addProperty("phone", phone);
                order.addProperty("paid", false);
                order.addProperty("type", "recharge");
                order.addProperty("level", type);
                order.addProperty("pack_id", r.p("pack_id"));
                order.addProperty("aid", r.p("aid"));
                api.payOrders.put(sn, order);
                JsonObject data = new JsonObject();
                data.addProperty("order_sn", sn);
                data.addProperty("order_name", title); // Boss卡报名 (CradIndexHttp) shows the order's name and amount
                data.addProperty("pay_amount", Api.s(l, "amount"));
                return api.ok(data);
            }
            case "recharge/activate": {
                if (r.p("cardno").isEmpty() || r.p("password").isEmpty()) return api.fail(1, "请输入卡号和激活码");
                JsonObject card = null;
                for (JsonElement e : seed.getAsJsonArray("cards"))
                    if (Api.s(e.getAsJsonObject(), "cardno").equals(r.p("cardno"))) card = e.getAsJsonObject();
                if (card == null || !Api.s(card, "password").equals(r.p("password"))) return api.fail(1, "卡号或激活码错误");
                if (card.has("used") && card.get("used").getAsBoolean()) return api.fail(1, "该卡已被激活");
                int to = card.get("level").getAsInt();
                if (to <= group) return api.fail(1, "您已经是" + levelName(String.valueOf(group)) + "，无需激活该卡");
                card.addProperty("used", true);
                me.addProperty("group", String.valueOf(to));
                me.addProperty("user_role", levelName(String.valueOf(to)));
                return api.ok(null, "激活成功");
            }
            case "seller/invite": {
                JsonObject q = quota(phone), data = new JsonObject();
                data.addProperty("bgimg", Api.s(seed, "invite_bgimg"));
                data.addProperty("card_nums", q.get("card_nums").getAsInt());
                data.addProperty("jpdz_nums", q.get("jpdz_nums").getAsInt());
                data.addProperty("user_level", String.valueOf(group));
                return api.ok(data);
            }
            case "seller/addSeller": {
                String friend = r.p("phone"), type = r.p("type");
                if (!friend.matches("1\\d{10}")) return api.fail(1, "手机号格式不正确");
                if (api.users.containsKey(friend)) return api.fail(1, "该手机号已注册");
                if (r.p("password").length() < 6) return api.fail(1, "密码至少6位");
                JsonObject q = quota(phone);
                String key = "2".equals(type) ? "card_nums" : "3".equals(type) ? "jpdz_nums" : null;
                if (key != null && q.get(key).getAsInt() <= 0) return api.fail(1, "2".equals(type) ? "Boss卡名额不足" : "金牌店长名额不足");
                if (!api.takeSms("3", friend, r.p("code"))) return api.fail(1, "短信验证码错误");
                if (key != null) q.addProperty(key, q.get(key).getAsInt() - 1);
                String to = key == null ? "0" : "2"; // Boss卡 and 金牌店长 both open a 金牌店长 account
                JsonObject user = new JsonObject();
                user.addProperty("phone", friend);
                user.addProperty("password", r.p("password"));
                user.addProperty("uid", String.valueOf(++api.nextUid));
                user.addProperty("name", "用户" + friend.substring(7));
                user.addProperty("inviter", phone);
                user.addProperty("group", to);
                user.addProperty("user_role", levelName(to));
                user.addProperty("user_status", "2");
                user.addProperty("cert", "2");
                user.addProperty("bank_cert", "2");
                user.addProperty("cert_msg", "您还未完成实名认证，请先认证");
                user.addProperty("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                api.users.put(friend, user);
                return api.ok(null, "添加成功");
            }
            case "branches/junior_new":
                return juniors(r, me);
            case "branches/junior_info": {
                JsonObject u = byUid(r.p("pid"));
                if (u == null || depth(u, phone) < 1) return api.fail(1, "该用户不在您的团队中");
                JsonObject inviter = api.users.get(Api.s(u, "inviter")), data = new JsonObject();
                data.addProperty("img", Api.s(u, "image"));
                data.addProperty("name", Api.s(u, "name"));
                data.addProperty("phone", Api.s(u, "phone"));
                data.addProperty("role", levelName(Api.s(u, "group")));
                data.addProperty("register_time", Api.s(u, "register_time"));
                String cert = Api.s(u, "cert");
                data.addProperty("cert", "1".equals(cert) ? "已实名" : "3".equals(cert) ? "审核中" : "未实名");
                data.addProperty("inviter", inviter == null ? "" : Api.s(inviter, "name") + " " + Api.s(inviter, "phone"));
                data.addProperty("journal", u.has("journal") ? Api.s(u, "journal") : "0.00");
                data.addProperty("brokerage", u.has("brokerage") ? Api.s(u, "brokerage") : "0.00");
                data.addProperty("parent", inviter == null ? "" : Api.s(inviter, "name"));
                data.addProperty("is_direct", depth(u, phone) == 1 ? "1" : "0");
                return api.ok(data);
            }
            case "credit/index": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cards(phone)) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    String no = Api.s(c, "bank_no");
                    o.addProperty("cb_id", Api.s(c, "cb_id"));
                    o.addProperty("cb_number", "**** **** **** " + no.substring(no.length() - 4));
                    o.addProperty("bank_bgimg", Api.s(bank(Api.s(c, "bank_id")), "bgimg"));
                    list.add(o);
                }
                return api.ok(list);
            }
            case "credit/user_newcard": {
                for (String k : new String[]{"id_no", "name", "bank_id", "bank_no", "phone"})
                    if (r.p(k).isEmpty()) return api.fail(1, "请填写完整的信用卡信息");
                if (bank(r.p("bank_id")) == null) return api.fail(1, "请选择所属银行");
                if (!r.p("bank_no").matches("\\d{13,19}")) return api.fail(1, "信用卡号格式不正确");
                if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "手机号格式不正确");
                if (!r.p("name").equals(Api.s(me, "real_name")) || !r.p("id_no").equalsIgnoreCase(Api.s(me, "id_no")))
                    return api.fail(1, "持卡人须与实名认证的姓名、身份证一致");
                JsonArray list = cards(phone);
                for (JsonElement e : list)
                    if (Api.s(e.getAsJsonObject(), "bank_no").equals(r.p("bank_no"))) return api.fail(1, "该信用卡已绑定");
                addCard(phone, r.p("bank_id"), r.p("bank_no"), r.p("name"), r.p("phone"));
                return api.ok(null, "添加成功");
            }
            case "credit/unbind": {
                JsonArray list = cards(phone);
                for (int i = 0; i < list.size(); i++)
                    if (Api.s(list.get(i).getAsJsonObject(), "cb_id").equals(r.p("cb_id"))) {
                        list.remove(i);
                        return api.ok(null, "解绑成功");
                    }
                return api.fail(1, "该信用卡不存在");
            }
            case "user/customer_service": {
                JsonObject data = new JsonObject();
                data.add("problems", seed.get("problems"));
                return api.ok(data);
            }
            case "vcard/get_vcard_url": {
                JsonObject u = byUid(r.p("pid"));
                if (u == null) return api.fail(1, "用户不存在");
                String url = "http://wap.shop.example/wxm.php/vcard/index/uid/" + Api.s(u, "uid");
                JsonObject data = new JsonObject(), share = new JsonObject();
                data.addProperty("vcard_url", url);
                share.addProperty("share_url", url + "/share_id/" + Api.s(me, "uid"));
                share.addProperty("share_title", Api.s(u, "name") + "的名片");
                share.addProperty("share_desc", levelName(Api.s(u, "group")) + " " + Api.s(u, "phone"));
                data.add("share_data", share);
                return api.ok(data);
            }
            case "seller/slogan": {
                String url = "http://wap.shop.example/wxm.php/invite/index/uid/" + Api.s(me, "uid");
                JsonObject data = new JsonObject();
                data.addProperty("url", url);
                data.addProperty("share", url + "/share_id/" + Api.s(me, "uid"));
                data.addProperty("title", Api.s(me, "name") + "邀请您加入");
                data.addProperty("desc", "注册即享" + levelName("0") + "费率" + Api.s(levelOf(0), "rate"));
                return api.ok(data);
            }
            default: { // appShare/index: the share link of the page whose address hashes to key
                if (!r.p("key").matches("[0-9a-fA-F]{32}")) return api.fail(1, "分享页面无效");
                JsonObject data = new JsonObject();
                data.addProperty("share_url", "http://wap.shop.example/share/" + r.p("key").toLowerCase() + "/share_id/" + Api.s(me, "uid"));
                return api.ok(data);
            }
        }
    }

    /** branches/junior_new: the team below me (or below phone_id, a member of it), filtered and paged. */
    private Api.Reply juniors(Api.Req r, JsonObject me) {
        JsonObject root = me;
        if (!r.p("phone_id").isEmpty()) {
            root = byUid(r.p("phone_id"));
            if (root == null || depth(root, Api.s(me, "phone")) < 1) return api.fail(1, "该用户不在您的团队中");
        }
        String rootPhone = Api.s(root, "phone"), relation = r.p("relation"), role = r.p("role"), type = r.p("type");
        int parents = 0, tops = 0;
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(api.users.values());
        Collections.reverse(all); // the newest members first
        for (JsonObject u : all) {
            int d = depth(u, rootPhone);
            if (d < 1) continue;
            if (d == 1) parents++; else tops++;
            if ("1".equals(relation) && d != 1 || "2".equals(relation) && d == 1) continue;
            if (!role.isEmpty() && !"all".equals(role) && !role.equals(String.valueOf(level(u)))) continue;
            String cert = Api.s(u, "cert"), state = "1".equals(cert) ? "3" : "3".equals(cert) ? "2" : "1";
            if (!type.isEmpty() && !type.equals(state)) continue;
            String kw = r.p("keyword");
            if (!Api.s(u, "name").contains(kw) && !Api.s(u, "phone").contains(kw)) continue;
            int direct = 0, indirect = 0;
            for (JsonObject v : api.users.values()) {
                int dv = depth(v, Api.s(u, "phone"));
                if (dv == 1) direct++; else if (dv > 1) indirect++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Api.s(u, "uid"));
            o.addProperty("img", Api.s(u, "image"));
            o.addProperty("name", Api.s(u, "name"));
            o.addProperty("phone", Api.s(u, "phone"));
            o.addProperty("parent", direct);
            o.addProperty("top", indirect);
            o.addProperty("role", levelName(Api.s(u, "group")));
            list.add(o);
        }
        JsonObject inviter = api.users.get(Api.s(root, "inviter")), up = new JsonObject(), data = new JsonObject();
        up.addProperty("img", inviter == null ? "" : Api.s(inviter, "image"));
        up.addProperty("nickname", inviter == null ? "暂无邀请人" : Api.s(inviter, "name"));
        up.addProperty("role", inviter == null ? "" : levelName(Api.s(inviter, "group")));
        up.addProperty("phone", inviter == null ? "" : Api.s(inviter, "phone"));
        up.addProperty("phone_id", inviter == null ? "" : Api.s(inviter, "uid"));
        data.add("inviter", up);
        data.addProperty("parents", parents);
        data.addProperty("tops", tops);
        data.add("list", Api.page(list, r, 20));
        return api.ok(data);
    }

    /** How many invitations lie between u and the user of phone (1 = invited by them), 0 when u is not below them. */
    private int depth(JsonObject u, String phone) {
        List<String> seen = new ArrayList<>();
        for (int d = 1; u != null && !seen.contains(Api.s(u, "phone")); d++) {
            seen.add(Api.s(u, "phone"));
            if (phone.equals(Api.s(u, "inviter"))) return d;
            u = api.users.get(Api.s(u, "inviter"));
        }
        return 0;
    }

    private JsonObject byUid(String uid) {
        for (JsonObject u : api.users.values()) if (!uid.isEmpty() && uid.equals(Api.s(u, "uid"))) return u;
        return null;
    }

    /** The user's credit cards (cb_id, bank_id, bank_no, name, phone reserved at the bank): credit/index here, card payment in PayApi. */
    JsonArray cards(String phone) {
        if (!credits.has(phone)) credits.add(phone, new JsonArray());
        return credits.getAsJsonArray(phone);
    }

    void addCard(String phone, String bankId, String no, String name, String reserved) {
        JsonObject c = new JsonObject();
        c.addProperty("cb_id", String.valueOf(++nextCardId));
        c.addProperty("bank_id", bankId);
        c.addProperty("bank_no", no);
        c.addProperty("name", name);
        c.addProperty("phone", reserved);
        cards(phone).add(c);
    }

    private JsonObject bank(String id) {
        for (JsonElement e : api.seed.getAsJsonArray("banks"))
            if (Api.s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject quota(String phone) {
        if (!quotas.has(phone)) {
            JsonObject q = new JsonObject();
            q.addProperty("card_nums", 0);
            q.addProperty("jpdz_nums", 0);
            quotas.add(phone, q);
        }
        return quotas.getAsJsonObject(phone);
    }

    private static int parse(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : -1;
    }

    private static int level(JsonObject user) {
        return Math.max(0, parse(Api.s(user, "group")));
    }

    private JsonObject levelOf(int level) {
        for (JsonElement e : seed.getAsJsonArray("levels"))
            if (e.getAsJsonObject().get("level").getAsInt() == level) return e.getAsJsonObject();
        return null;
    }

    private String levelName(String group) {
        JsonObject l = levelOf(parse(group));
        return l == null ? "" : Api.s(l, "name");
    }

    private static String logo(int level) {
        return "http://img.shop.example/level/" + level + ".png";
    }
}
