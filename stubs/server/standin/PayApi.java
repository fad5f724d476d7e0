// Stand-in for the app's backend server: the endpoints of collecting payment, cashier, card payment, POS acquiring, scanning, boss card.
// Its seed is seed-pay.json: pay types, collect channels and their limits, the cashier's limits, collect orders,
// POS channels and Lakala terminals, boss cards (kept in their users' records as "boss_card").
// No payer pays here: every order the server makes stays unpaid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the payment, cashier, card-terminal and boss-card endpoints from the "pay" seed and the
 * shared seed, keeping all state in memory. call returns null for any endpoint name it does not
 * list, so another area can answer it. Otherwise it requires a logged-in user, then hands card and
 * boss-card endpoints to bossCard, certificate endpoints to jfPay, "channelPay/order" to order,
 * and handles the rest inline. Handlers change the seed's JSON in place (orders, terminals, the
 * user record's boss_card, jf_cert and jf_lt), while the chosen channel per pay type and the
 * channel applications live in the two maps. This class only ever sets an application's status to
 * 2, so order refuses every channel with auth_type 2. Credit cards are read and added through the
 * member area found in api.areas.
 */
class PayApi extends Area {
    final JsonObject seed;
    final JsonArray orders;
    /** phone -> pay type -> the channel the user chose for it (channel/chnchange) */
    private final Map<String, Map<String, String>> current = new HashMap<>();
    /** "phone:channel_id" -> audit status of the user's application for a channel (2 in review, 1 passed) */
    private final Map<String, Integer> applies = new HashMap<>();

    PayApi(Api api) throws Exception {
        super(api);
        seed = seed("pay");
        orders = seed.getAsJsonArray("orders");
        for (JsonElement e : seed.getAsJsonArray("boss_cards")) // 老板码放在其用户记录里
            api.users.get(Api.s(e.getAsJsonObject(), "phone")).add("boss_card", e);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "channel/getPayType": case "channel/get_paytype_new": case "cashier/checkMoney":
            case "channel/getChannelList1": case "channel/getChannelList2": case "channel/chnchange":
            case "channelPay/order": case "pos/historyBill": case "ChRrgPay/get_user_chn_info": case "ChRrgPay/user_chn_info":
            case "card/index": case "card/save": case "card/chgturn": case "card/edit": case "card/del": case "card/add":
            case "recharge/pay_bosscard": case "user/customer_qrcode":
            case "credit/get_credit_list": case "credit/get_credit_list1": case "credit/bind_card":
            case "skb/index": case "chLklPay/psam_manage": case "chLklPay/terminal_bind": case "customer/sbs_card_pay":
            case "chJfPay/user_certificate": case "chJfPay/user_certificate_edit": case "chJfPay/set_lt":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        if (ep.startsWith("card/") || ep.equals("recharge/pay_bosscard") || ep.equals("user/customer_qrcode")) return bossCard(ep, r, me);
        if (ep.startsWith("chJfPay/")) return jfPay(ep, r, me);
        switch (ep) {
            case "channel/getPayType":
                return api.ok(seed.get("pay_types"));
            case "channel/get_paytype_new": { // 收银台：可用的支付方式，外加现金
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("pay_types")) {
                    if (!e.getAsJsonObject().get("usable").getAsBoolean()) continue;
                    list.add(payType(Api.s(e.getAsJsonObject(), "payType"), Api.s(e.getAsJsonObject(), "word")));
                }
                list.add(payType("99", Api.s(seed.getAsJsonObject("cashier"), "cash_word")));
                return api.ok(list);
            }
            case "cashier/checkMoney": {
                if (!"1".equals(Api.s(me, "cert"))) return api.fail(401011, "您还未完成实名认证，请先认证");
                JsonObject c = seed.getAsJsonObject("cashier");
                String limit = limit(r.p("amount"), c.get("min").getAsDouble(), c.get("max").getAsDouble());
                return limit == null ? api.ok(null, "金额可用") : api.fail(1, "单笔收款" + limit);
            }
            case "channel/getChannelList1":
            case "channel/getChannelList2": { // 1：该支付方式的通道（当前使用的在前）；2：可切换的二维码商户
                boolean change = ep.endsWith("2");
                String chosen = chosen(phone, r.p("pay_type"));
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("channels")) {
                    JsonObject ch = e.getAsJsonObject();
                    if (!Api.s(ch, "pay_type").equals(r.p("pay_type")) || ch.has("pos") || change && ch.get("trade_type").getAsInt() != 1) continue;
                    JsonObject o = choice(ch, phone, Api.s(ch, "id").equals(chosen));
                    if (Api.s(ch, "id").equals(chosen)) {
                        JsonArray moved = new JsonArray();
                        moved.add(o);
                        moved.addAll(list);
                        list = moved;
                    } else list.add(o);
                }
                return api.ok(list);
            }
            case "channel/chnchange": {
                JsonObject ch = channel(r.p("channel_id"));
                if (ch == null) return api.fail(1, "通道不存在");
                current.computeIfAbsent(phone, k -> new HashMap<>()).put(Api.s(ch, "pay_type"), Api.s(ch, "id"));
                return api.ok(null, "商户已切换为" + Api.s(ch, "name"));
            }
            case "ChRrgPay/get_user_chn_info": {
                JsonObject data = new JsonObject();
                for (String k : new String[]{"idcard_front", "idcard_back", "hand_card", "bank_card"}) data.addProperty(k, "");
                return api.ok(data);
            }
            case "ChRrgPay/user_chn_info": {
                if (channel(r.p("channel_id")) == null) return api.fail(1, "通道不存在");
                if (r.p("imgs").split(",").length < 4) return api.fail(1, "请上传全部资料照片");
                applies.put(phone + ":" + r.p("channel_id"), 2);
                return api.ok(null, "资料已提交，请等待审核");
            }
            case "channelPay/order":
                return order(me, r);
            case "credit/get_credit_list":
            case "credit/get_credit_list1": { // 本人绑定的信用卡（与信用卡管理 credit/index 同一份）
                JsonArray list = new JsonArray();
                for (JsonElement e : members().cards(phone)) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", Api.s(c, "cb_id"));
                    String no = Api.s(c, "bank_no");
                    o.addProperty("desc", bankName(Api.s(c, "bank_id")) + " 信用卡（尾号" + no.substring(no.length() - 4) + "）");
                    o.addProperty("phone_no", Api.s(c, "phone"));
                    if (ep.endsWith("1")) o.addProperty("bank_logo", "http://img.shop.example/bank/logo" + Api.s(c, "bank_id") + ".png");
                    list.add(o);
                }
                return api.ok(list);
            }
            case "credit/bind_card": { // 绑一张本人的信用卡，带卡背面的 CVN2 和有效期
                String no = r.p("acc_no");
                if (r.p("name").isEmpty() || !r.p("id_no").matches("\\d{17}[\\dXx]")) return api.fail(1, "请填写持卡人姓名和18位身份证号");
                if (!no.matches("\\d{15,19}")) return api.fail(1, "信用卡号不正确");
                if (bankName(r.p("bank_id")).isEmpty()) return api.fail(1, "请选择开户银行");
                if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "预留手机号不正确");
                if (!r.p("cvn2").matches("\\d{3}") || !r.p("valid").matches("\\d{4}")) return api.fail(1, "请填写卡背面的CVN2和有效期");
                for (JsonElement e : members().cards(phone))
                    if (no.equals(Api.s(e.getAsJsonObject(), "bank_no"))) return api.fail(1, "该卡已绑定");
                members().addCard(phone, r.p("bank_id"), no, r.p("name"), r.p("phone"));
                return api.ok(null, "绑卡成功");
            }
            case "skb/index": { // 刷卡收款的通道；拉卡拉有已激活的收款宝才可收款(audit 1)，否则先激活(audit 2)
                JsonObject skb = seed.getAsJsonObject("skb"), data = new JsonObject(), notice = new JsonObject(), img = new JsonObject();
                notice.addProperty("msg", Api.s(skb, "notice"));
                JsonArray list = new JsonArray();
                for (JsonElement e : skb.getAsJsonArray("channels")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    String id = Api.s(o, "id");
                    img.addProperty(id, Api.s(o, "img"));
                    int audit = id.equals("11") ? (terminals(phone).size() > 0 ? 1 : 2) : id.equals("9") ? 4 : id.equals("10") ? (store(phone) == 1 ? 1 : 2) : 1;
                    o.addProperty("audit", String.valueOf(audit));
                    o.addProperty("audit_desc", audit == 1 ? "去收款" : audit == 2 ? (id.equals("11") ? "去激活" : "去入驻") : "去认证");
                    o.addProperty("fail_reason", "");
                    o.addProperty("lt_flag", "1");
                    if (id.equals("9")) { // 即付宝：未交证件照 2（去认证），已交 3（审核中）；MPOS 使用位置未交时 lt_flag 0
                        boolean sent = me.has("jf_cert");
                        o.addProperty("audit", sent ? "3" : "2");
                        o.addProperty("audit_desc", sent ? "审核中" : "去认证");
                        o.addProperty("lt_flag", me.has("jf_lt") ? "1" : "0");
                    }
                    list.add(o);
                }
                data.add("notice", notice);
                data.add("img", img);
                data.add("list", list);
                data.add("popup", skb.get("popup"));
                return api.ok(data);
            }
            case "chLklPay/psam_manage": {
                JsonObject data = new JsonObject();
                JsonArray list = terminals(phone);
                data.addProperty("can_add", list.size() < 5 ? 1 : 0);
                data.add("list", list);
                return api.ok(data);
            }
            case "chLklPay/terminal_bind": { // 收款宝的激活码(CBC)绑定到本人
                for (JsonElement e : seed.getAsJsonArray("terminals")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!Api.s(t, "cbc").equalsIgnoreCase(r.p("terminal_no"))) continue;
                    if (!Api.s(t, "phone").isEmpty()) return api.fail(1, "该收款宝已被绑定");
                    if (terminals(phone).size() >= 5) return api.fail(1, "最多只能绑定5台拉卡拉收款宝");
                    t.addProperty("phone", phone);
                    t.addProperty("active_status", 1);
                    return api.ok(null, "激活成功");
                }
                return api.fail(1, "激活码不正确");
            }
            case "customer/sbs_card_pay": { // 台签收款：扫付款方的付款码；付款方的钱包不会真的付款
                if (store(phone) != 1) return api.fail(500001, "联盟商家未入驻或未通过审核");
                if (!r.p("authno").matches("(1[0-5]|2[5-9]|30)\\d{16}")) return api.fail(1, "付款码无效，请重新扫描");
                String limit = limit(r.p("amount"), 0.01, 20000);
                if (limit != null) return api.fail(1, "台签收款单笔" + limit);
                JsonObject o = new JsonObject();
                o.addProperty("number", "T" + System.currentTimeMillis() / 1000 + api.digits(4));
                o.addProperty("phone", phone);
                o.addProperty("pay_type", r.p("authno").startsWith("1") ? 3 : 2);
                o.addProperty("channel_id", "10");
                o.addProperty("price", Double.parseDouble(r.p("amount")));
                o.addProperty("status", 1);
                o.addProperty("actiontime", System.currentTimeMillis() / 1000);
                o.addProperty("finishedtime", 0);
                orders.add(o);
                return api.fail(1, "付款方未确认支付，订单 " + Api.s(o, "number") + " 未支付");
            }
            default: { // pos/historyBill：status 1 只看未支付，否则全部
                JsonArray list = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if (!phone.equals(Api.s(o, "phone"))) continue;
                    if (!r.p("pay_type").isEmpty() && !r.p("pay_type").equals(Api.s(o, "pay_type"))) continue;
                    if ("1".equals(r.p("status")) && o.get("status").getAsInt() != 1) continue;
                    JsonObject ch = channel(Api.s(o, "channel_id"));
                    double price = o.get("price").getAsDouble();
                    JsonObject b = new JsonObject();
                    b.addProperty("orderid", Api.s(o, "number"));
                    b.addProperty("number", Api.s(o, "number"));
                    b.addProperty("type", ch == null ? "收款" : Api.s(ch, "name"));
                    b.addProperty("status", Api.s(o, "status"));
                    b.addProperty("way", 1);
                    b.addProperty("actiontime", Api.s(o, "actiontime"));
                    b.addProperty("finishedtime", Api.s(o, "finishedtime"));
                    b.addProperty("applymoney", String.format("%.2f", price));
                    double rate = ch == null ? 0 : Double.parseDouble(Api.s(ch, "rate").replace("%", "")) / 100;
                    b.addProperty("receivemoney", String.format("%.2f", price * (1 - rate)));
                    list.add(b);
                }
                return api.ok(Api.page(list, r, 10));
            }
        }
    }

    /** channelPay/order: a collect order of the amount on the channel, unpaid; the reply is what the payer needs. */
    private Api.Reply order(JsonObject me, Api.Req r) {
        JsonObject ch = channel(r.p("channel_id"));
        if (ch == null) return api.fail(1, "通道不存在");
        String limit = limit(r.p("price"), ch.get("min").getAsDouble(), ch.get("max").getAsDouble());
        if (limit != null) return api.fail(1, Api.s(ch, "name") + "单笔" + limit);
        String phone = Api.s(me, "phone");
        if (ch.get("auth_type").getAsInt() == 2 && applies.getOrDefault(phone + ":" + Api.s(ch, "id"), 0) != 1)
            return api.fail(1, "该通道需资料审核通过后才能使用");
        if (Api.s(ch, "id").equals("11") && terminals(phone).size() == 0) return api.fail(1, "请先激活拉卡拉收款宝");
        int trade = ch.get("trade_type").getAsInt();
        JsonObject card = null;
        for (JsonElement e : members().cards(phone))
            if (Api.s(e.getAsJsonObject(), "cb_id").equals(r.p("cb_id"))) card = e.getAsJsonObject();
        boolean sms = trade == 3 || !r.p("sms_code").isEmpty(); // 3：银行卡大额支付，预留手机收到的短信验证码确认
        if ((trade == 2 || trade == 6 || sms) && card == null) return api.fail(1, "请选择付款的银行卡");
        if (sms && !api.takeSms("7", r.p("phone_no"), r.p("sms_code"))) return api.fail(1, "短信验证码错误");
        String number = "C" + System.currentTimeMillis() / 1000 + api.digits(4);
        double price = Double.parseDouble(r.p("price"));
        JsonObject o = new JsonObject();
        o.addProperty("number", number);
        o.addProperty("phone", phone);
        o.addProperty("pay_type", Api.s(ch, "pay_type"));
        o.addProperty("channel_id", Api.s(ch, "id"));
        o.addProperty("price", price);
        o.addProperty("status", 1);
        o.addProperty("actiontime", System.currentTimeMillis() / 1000);
        o.addProperty("finishedtime", 0);
        orders.add(o);
        String url = "http://pay.shop.example/collect/" + number;
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("price", String.format("%.2f", price));
        data.addProperty("share_title", Api.s(me, "name") + "向您收款");
        data.addProperty("share_desc", "收款金额 " + String.format("%.2f", price) + " 元，订单号 " + number);
        if (ch.has("pos")) { // 交给刷卡终端的应用的订单信息
            JsonObject info = new JsonObject();
            info.addProperty("order_no", number);
            info.addProperty("amount", String.format("%.2f", price));
            info.addProperty("merchant", Api.s(me, "uid"));
            data.addProperty("pay_info", info.toString());
        }
        if (trade == 2) data.addProperty("tn", api.digits(21)); // 银联支付控件的交易流水号
        if (trade == 6 || sms) return api.fail(1, "发卡行未确认扣款，订单 " + number + " 未支付"); // 无卡支付：银行不会真的扣款
        if (!r.p("auth_code").isEmpty()) // 扫码枪：付款码交给支付机构，付款方尚未确认
            return api.ok(data, "订单已提交，等待付款方确认");
        return api.ok(data);
    }

    /** 即付宝 (channel 9): the user's certificate photos for the channel (shown, then sent for review) and the place where the MPOS is used. */
    private Api.Reply jfPay(String ep, Api.Req r, JsonObject me) {
        JsonObject cert = me.getAsJsonObject("jf_cert");
        switch (ep) {
            case "chJfPay/user_certificate": {
                JsonObject data = MineApi.photos(cert);
                data.addProperty("msg", cert == null ? "请上传身份证正面、反面及手持身份证照片" : "资料审核中，请耐心等待");
                String no = Api.s(me, "bank_no");
                data.addProperty("bank_number", no.length() < 4 ? "您还未绑定结算银行卡，请先绑卡" // 有卡时“为”与“，”之间的卡号标色
                        : "您的结算卡为" + bankName(Api.s(me, "bank_id")) + "（尾号" + no.substring(no.length() - 4) + "），请确认照片中的身份证与持卡人一致");
                return api.ok(data);
            }
            case "chJfPay/user_certificate_edit": {
                JsonObject edited = cert == null ? new JsonObject() : cert;
                String refused = MineApi.editPhotos(api, edited, r.p("imgs"));
                if (refused != null) return api.fail(1, refused);
                me.add("jf_cert", edited);
                return api.ok(null, "资料已提交，请等待审核");
            }
            default: { // chJfPay/set_lt
                if (cert == null) return api.fail(1, "请先提交即付宝认证资料");
                double lng, lat;
                try {
                    lng = Double.parseDouble(r.p("longitude"));
                    lat = Double.parseDouble(r.p("latitude"));
                } catch (NumberFormatException e) {
                    return api.fail(1, "请在地图上选择MPOS使用位置");
                }
                if (Math.abs(lng) > 180 || Math.abs(lat) > 90) return api.fail(1, "坐标不正确");
                JsonObject lt = new JsonObject();
                lt.addProperty("longitude", lng);
                lt.addProperty("latitude", lat);
                me.add("jf_lt", lt);
                return api.ok(null, "坐标提交成功");
            }
        }
    }

    /** The boss card: entries in rotation ("turn", the first one shown), the user's own entries, buying one. */
    private Api.Reply bossCard(String ep, Api.Req r, JsonObject me) {
        JsonObject card = me.getAsJsonObject("boss_card"), cfg = seed.getAsJsonObject("bosscard");
        int st = store(Api.s(me, "phone"));
        if (ep.equals("user/customer_qrcode")) {
            if (st != 1) return api.fail(401014, "本功能限审核通过的实体商家使用");
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://wap.shop.example/wxm.php/customer/pay/uid/" + Api.s(me, "uid"));
            return api.ok(data);
        }
        if (ep.equals("recharge/pay_bosscard")) {
            if (card != null) return api.fail(1, "您已开通老板码");
            String sn = "BC" + System.currentTimeMillis() / 1000 + api.digits(4);
            JsonObject order = new JsonObject();
            order.addProperty("title", Api.s(cfg, "title"));
            order.addProperty("amount", Api.s(cfg, "price"));
            order.addProperty("phone", Api.s(me, "phone"));
            order.addProperty("paid", false);
            order.addProperty("type", "bosscard");
            api.payOrders.put(sn, order);
            JsonObject data = new JsonObject();
            data.addProperty("order_sn", sn);
            return api.ok(data);
        }
        if (card == null) return api.fail(100, "您还没有老板码，请先开通");
        JsonArray turn = card.getAsJsonArray("turn"), own = card.getAsJsonArray("user_add");
        switch (ep) {
            case "card/index": {
                JsonObject data = new JsonObject();
                data.addProperty("card_number", Api.s(card, "card_number"));
                data.add("turn", turns(card));
                data.addProperty("qrcode_url", entryUrl(card, turn.get(0).getAsInt()));
                return api.ok(data);
            }
            case "card/save": { // 正在展示的卡片：卡片页的条目、自定义的，或老卡片页（MineAddCodeActivity）自带的 1-12
                int id = r.p("id").matches("\\d{1,9}") ? Integer.parseInt(r.p("id")) : 0;
                if (entryUrl(card, id) == null && (id < 1 || id > 12)) return api.fail(1, "没有这张卡片");
                card.addProperty("default_id", String.valueOf(id));
                return api.ok(null, "已保存");
            }
            case "card/add": {
                if (r.p("title").isEmpty() || !r.p("url").matches("https?://\\S+")) return api.fail(1, "请填写名称和以 http 开头的链接");
                JsonObject o = new JsonObject();
                int id = card.get("next_id").getAsInt();
                card.addProperty("next_id", id + 1);
                o.addProperty("id", id);
                o.addProperty("title", r.p("title"));
                o.addProperty("url", r.p("url"));
                own.add(o);
                return api.ok(null, "添加成功");
            }
            case "card/del": {
                for (int i = 0; i < own.size(); i++) {
                    if (!Api.s(own.get(i).getAsJsonObject(), "id").equals(r.p("id"))) continue;
                    own.remove(i);
                    turn.remove(new JsonPrimitive(Integer.parseInt(r.p("id"))));
                    if (turn.size() == 0) turn.add(1);
                    return api.ok(null, "删除成功");
                }
                return api.fail(1, "只能删除自定义的卡片");
            }
            case "card/chgturn": { // 选中的卡片排到轮换的最前面
                JsonArray moved = new JsonArray();
                for (String id : r.p("ids").split(",")) {
                    if (!id.matches("\\d+") || entryUrl(card, Integer.parseInt(id)) == null) return api.fail(1, "请选择要展示的卡片");
                    moved.add(Integer.parseInt(id));
                }
                for (JsonElement e : turn) if (!moved.contains(e)) moved.add(e);
                card.add("turn", moved);
            }
            // fall through: card/edit's state
            default: {
                JsonObject data = new JsonObject();
                data.addProperty("cert", "1".equals(Api.s(me, "cert")) ? "1" : "0");
                data.addProperty("customer", st == -1 ? "-1" : st == 1 ? "1" : "0");
                data.addProperty("vcard", st == 1 ? "1" : "0");
                data.addProperty("store", st == 1 ? "1" : "0");
                data.add("turn", turns(card));
                JsonArray list = new JsonArray();
                for (JsonElement e : own) {
                    JsonObject o = new JsonObject();
                    o.add("id", e.getAsJsonObject().get("id"));
                    o.add("title", e.getAsJsonObject().get("title"));
                    list.add(o);
                }
                data.add("user_add", list);
                data.addProperty("default_id", card.has("default_id") ? Api.s(card, "default_id") : card.getAsJsonArray("turn").get(0).getAsString());
                return api.ok(data, ep.equals("card/chgturn") ? "保存成功" : "成功");
            }
        }
    }

    private JsonArray turns(JsonObject card) {
        JsonArray list = new JsonArray();
        JsonArray turn = card.getAsJsonArray("turn");
        for (JsonElement e : turn) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsString());
            o.addProperty("url", entryUrl(card, e.getAsInt()));
            o.addProperty("defaultid", e.getAsString().equals(Api.s(card, "default_id")) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /** What an entry's QR code holds: a page of the card for the built-in entries, the link for the user's own; null when unknown. */
    private String entryUrl(JsonObject card, int id) {
        if (seed.getAsJsonObject("bosscard").getAsJsonObject("entries").has(String.valueOf(id)))
            return "http://wap.shop.example/card/" + Api.s(card, "card_number") + "/" + id;
        for (JsonElement e : card.getAsJsonArray("user_add"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return Api.s(e.getAsJsonObject(), "url");
        return null;
    }

    /** The member area, which keeps the users' credit cards. */
    private MemberApi members() {
        for (Area a : api.areas) if (a instanceof MemberApi) return (MemberApi) a;
        throw new IllegalStateException("no member area");
    }

    private String bankName(String id) {
        for (JsonElement e : api.seed.getAsJsonArray("banks"))
            if (Api.s(e.getAsJsonObject(), "id").equals(id)) return Api.s(e.getAsJsonObject(), "name");
        return "";
    }

    /** The user's Lakala terminals (psam_no, active_status). */
    private JsonArray terminals(String phone) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("terminals")) {
            if (!phone.equals(Api.s(e.getAsJsonObject(), "phone"))) continue;
            JsonObject o = new JsonObject();
            o.add("psam_no", e.getAsJsonObject().get("psam_no"));
            o.add("active_status", e.getAsJsonObject().get("active_status"));
            list.add(o);
        }
        return list;
    }

    /** The state of the user's store (1 approved), -1 when the user has none. */
    private int store(String phone) {
        for (JsonElement e : api.seed.getAsJsonArray("stores"))
            if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) return e.getAsJsonObject().get("state").getAsInt();
        return -1;
    }

    /** The limit an amount breaks ("限额 a-b 元"), or null when it keeps within it. */
    private static String limit(String amount, double min, double max) {
        double v;
        try {
            v = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            v = -1;
        }
        return v >= min && v <= max ? null : String.format("限额 %.2f-%.2f 元", min, max);
    }

    private JsonObject channel(String id) {
        for (JsonElement e : seed.getAsJsonArray("channels"))
            if (Api.s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String chosen(String phone, String payType) {
        Map<String, String> m = current.get(phone);
        return m == null ? null : m.get(payType);
    }

    /** A channel as the choice list shows it: limits, rate, settlement and the user's audit status. */
    private JsonObject choice(JsonObject ch, String phone, boolean chosen) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Api.s(ch, "id"));
        o.addProperty("img", "http://img.shop.example/channel/" + Api.s(ch, "id") + ".png");
        o.addProperty("name", Api.s(ch, "name"));
        o.addProperty("desc1", "单笔限额");
        o.addProperty("desc2", String.format("%.0f-%.0f元", ch.get("min").getAsDouble(), ch.get("max").getAsDouble()));
        o.addProperty("desc3", "费率 " + Api.s(ch, "rate"));
        o.addProperty("desc4", Api.s(ch, "settle") + " 到账");
        o.addProperty("desc5", chosen ? "当前使用" : "");
        int status = applies.getOrDefault(phone + ":" + Api.s(ch, "id"), 0);
        o.addProperty("desc6", ch.get("auth_type").getAsInt() == 2 ? (status == 2 ? "资料审核中" : status == 1 ? "" : "需提交资料审核") : "");
        o.addProperty("desc7", "");
        o.addProperty("auth_type", ch.get("auth_type").getAsInt());
        o.addProperty("audit_status", status);
        o.addProperty("trade_type", ch.get("trade_type").getAsInt());
        o.addProperty("pay_type", ch.get("pay_type").getAsInt());
        return o;
    }

    private static JsonObject payType(String type, String word) {
        JsonObject o = new JsonObject();
        o.addProperty("pay_type", type);
        o.addProperty("word", word);
        return o;
    }
}
