// Stand-in for the app's backend server: the endpoints of the older home and income screens that nothing starts.
// Home sections, coupons, income records and withdrawals are seed-oldhome.json's; a record's day is "ago" days before today.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class OldHomeApi extends Area {

    private final JsonObject seed;

    OldHomeApi(Api api) throws Exception {
        super(api);
        seed = seed("oldhome");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!java.util.Arrays.asList("index/index", "index/index_info", "user/get_userStatus",
                "recharge/update_rate", "income/index_new", "income/income_detail", "income/level_detail",
                "income/takeInfo", "income/takeMoney", "income/take_record").contains(ep)) return null;
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        switch (ep) {
            case "index/index": {
                JsonObject data = new JsonObject();
                double total = 0, today = 0, yesterday = 0;
                for (JsonObject i : records("incomes", phone)) {
                    double amount = i.get("amount").getAsDouble();
                    total += amount;
                    if (i.get("ago").getAsInt() == 0) today += amount;
                    if (i.get("ago").getAsInt() == 1) yesterday += amount;
                }
                data.addProperty("total_income", money(total));
                data.addProperty("today_income", money(today));
                data.addProperty("yestoday_income", money(yesterday));
                data.addProperty("withdraw", money(total - withdrawn(phone)));
                int unread = 0;
                for (JsonElement e : api.seed.getAsJsonArray("messages"))
                    if (phone.equals(Api.s(e.getAsJsonObject(), "to")) && e.getAsJsonObject().get("read").getAsInt() == 0) unread++;
                data.addProperty("unread_num", String.valueOf(unread));
                data.addProperty("slide_msg", Api.s(seed, "slide_msg"));
                String alert = "";
                for (JsonElement e : api.seed.getAsJsonArray("notices"))
                    if (e.getAsJsonObject().getAsJsonArray("groups").contains(me.get("group"))) alert = Api.s(e.getAsJsonObject(), "msg");
                data.addProperty("alert_flag", alert.isEmpty() ? "0" : "1");
                data.addProperty("alert_msg", alert);
                data.add("banner_img", seed.get("banners"));
                for (String k : seed.getAsJsonObject("sections").keySet()) data.add(k, seed.getAsJsonObject("sections").get(k));
                JsonArray coupons = seed.getAsJsonArray("coupons");
                for (int n = 0; n < coupons.size(); n++) { // a coupon waiting for the user is handed over once
                    if (!phone.equals(Api.s(coupons.get(n).getAsJsonObject(), "phone"))) continue;
                    JsonObject c = coupons.remove(n).getAsJsonObject(), coupon = new JsonObject();
                    coupon.addProperty("coupon_type", Api.s(c, "type"));
                    coupon.addProperty("coupon_value", Api.s(c, "value"));
                    data.add("coupon", coupon);
                    break;
                }
                return api.ok(data);
            }
            case "index/index_info":
                return api.ok(seed.get("info"));
            case "recharge/update_rate": { // the member levels and their rates, and the user's own
                JsonObject data = seed.getAsJsonObject("levels").deepCopy();
                data.addProperty("user_group", Api.s(me, "group"));
                return api.ok(data);
            }
            case "income/index_new": { // each income source with its total, what is left to withdraw and its kinds (flags)
                JsonArray list = new JsonArray();
                double all = 0;
                for (String type : seed.getAsJsonObject("types").keySet()) {
                    double sum = 0;
                    JsonArray kinds = new JsonArray();
                    for (JsonElement f : seed.getAsJsonObject("flags").getAsJsonArray(type)) {
                        double in = 0;
                        for (JsonObject i : records("incomes", phone))
                            if (type.equals(Api.s(i, "type")) && Api.s(f.getAsJsonObject(), "flag").equals(Api.s(i, "flag"))) in += i.get("amount").getAsDouble();
                        JsonObject k = f.getAsJsonObject().deepCopy();
                        k.addProperty("income", money(in));
                        kinds.add(k);
                        sum += in;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", type);
                    o.addProperty("name", Api.s(seed.getAsJsonObject("types"), type));
                    o.addProperty("total", money(sum));
                    o.addProperty("withdraw", money(balance(phone, type)));
                    o.add("type_list", kinds);
                    list.add(o);
                    all += sum;
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", money(all));
                data.add("list", list);
                return api.ok(data);
            }
            case "income/income_detail": { // the records of one source (type) and kind (flag), newest first, 10 a page
                if (!seed.getAsJsonObject("types").has(r.p("type"))) return api.fail(1, "请选择收入类型");
                JsonObject data = new JsonObject();
                if ("1".equals(r.p("type")) && ("1".equals(r.p("flag")) || "2".equals(r.p("flag")))) { // commission online (1) / offline (2): by level, with the rest or the shares
                    String[] levels = {"sell", "once", "second", "partner"};
                    for (int l = 0; l < levels.length; l++) data.add(levels[l], part(rows(phone, "1", r.p("flag"), String.valueOf(l + 1), true), r, "1"));
                    if ("1".equals(r.p("flag"))) data.addProperty("surplus", money(balance(phone, "1")));
                    else data.add("profit", part(rows(phone, "1", "3", "", true), r, "1"));
                    return api.ok(data);
                }
                data.add("3".equals(r.p("type")) ? "store" : "profit", part(rows(phone, r.p("type"), r.p("flag"), "", "3".equals(r.p("type"))), r, r.p("type")));
                return api.ok(data);
            }
            case "income/level_detail": { // one kind's records of the commission source, as a list
                JsonObject data = new JsonObject();
                data.addProperty("img", "http://img.shop.example/oldhome/income" + r.p("type") + ".png");
                data.add("list", Api.page(rows(phone, r.p("type"), r.p("flag"), "5".equals(r.p("level")) ? "" : r.p("level"), true), r, 10));
                return api.ok(data);
            }
            case "income/takeInfo": { // type: the income source to withdraw from
                if (!seed.getAsJsonObject("types").has(r.p("type"))) return api.fail(1, "请选择提现类型");
                if (!"1".equals(Api.s(me, "bank_cert"))) return api.fail(1, "请先绑定并认证提现银行卡");
                String no = Api.s(me, "bank_no");
                JsonObject data = new JsonObject();
                for (JsonElement e : api.seed.getAsJsonArray("banks"))
                    if (Api.s(e.getAsJsonObject(), "id").equals(Api.s(me, "bank_id"))) data.addProperty("bank_name", Api.s(e.getAsJsonObject(), "name"));
                data.addProperty("bank_number", no.length() < 4 ? "" : "**** **** **** " + no.substring(no.length() - 4));
                data.addProperty("info", "");
                data.addProperty("remark", "提现一个工作日内到账");
                data.addProperty("withdraw", money(balance(phone, r.p("type"))));
                double cashing = 0;
                for (JsonObject w : records("withdrawals", phone)) if (r.p("type").equals(Api.s(w, "type")) && "1".equals(Api.s(w, "state"))) cashing += w.get("amount").getAsDouble();
                data.addProperty("cashing", money(cashing));
                return api.ok(data);
            }
            case "income/takeMoney": {
                if (!seed.getAsJsonObject("types").has(r.p("type"))) return api.fail(1, "请选择提现类型");
                if (!r.p("password").equals(Api.s(me, "paypwd"))) return api.fail(2, "提现密码错误，请重新输入");
                if (!r.p("amount").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(r.p("amount")) <= 0) return api.fail(1, "请输入正确的提现金额");
                double amount = Double.parseDouble(r.p("amount")), left = balance(phone, r.p("type"));
                if (amount > left + 1e-9) return api.fail(1, "可提现金额不足，当前可提现 " + money(left) + " 元");
                JsonObject w = new JsonObject();
                w.addProperty("phone", phone);
                w.addProperty("type", r.p("type"));
                w.addProperty("ago", 0);
                w.addProperty("time", System.currentTimeMillis() / 1000); // when it was made
                w.addProperty("amount", amount);
                w.addProperty("state", "1");
                seed.getAsJsonArray("withdrawals").add(w);
                return api.ok(null, "提现申请成功");
            }
            case "income/take_record": { // type 0 all; state 0 all, else 1 applying, 3 refused, 4 paid; newest first, 10 a page
                JsonArray list = new JsonArray();
                java.util.List<JsonObject> mine = records("withdrawals", phone);
                for (int n = mine.size() - 1; n >= 0; n--) {
                    JsonObject w = mine.get(n);
                    if (!"0".equals(r.p("type")) && !r.p("type").isEmpty() && !r.p("type").equals(Api.s(w, "type"))) continue;
                    if (!"0".equals(r.p("state")) && !r.p("state").isEmpty() && !r.p("state").equals(Api.s(w, "state"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("type", Api.s(w, "type"));
                    o.addProperty("realamount", money(w.get("amount").getAsDouble()));
                    o.addProperty("applytime", w.has("time") ? Api.s(w, "time") : seconds(w.get("ago").getAsInt())); // epoch seconds, as the list reads them
                    o.addProperty("paidtime", "4".equals(Api.s(w, "state")) ? seconds(Math.max(0, w.get("ago").getAsInt() - 1)) : "");
                    o.addProperty("state", Api.s(w, "state"));
                    o.addProperty("message", "3".equals(Api.s(w, "state")) ? "银行卡信息有误，款项已退回" : "");
                    list.add(o);
                }
                return api.ok(Api.page(list, r, 10));
            }
            default: { // user/get_userStatus
                JsonObject data = new JsonObject();
                data.addProperty("group", Api.s(me, "group"));
                data.addProperty("user_role", Api.s(me, "user_role"));
                return api.ok(data);
            }
        }
    }

    /** The user's income records of one source, kind and level ("" any) as the income lists show them, newest first; day: the time as a date, else in seconds. */
    private JsonArray rows(String phone, String type, String flag, String level, boolean day) {
        JsonArray list = new JsonArray();
        java.util.List<JsonObject> mine = records("incomes", phone);
        mine.sort(java.util.Comparator.comparingInt(i -> i.get("ago").getAsInt()));
        for (int n = 0; n < mine.size(); n++) {
            JsonObject i = mine.get(n);
            if (!type.equals(Api.s(i, "type")) || !flag.equals(Api.s(i, "flag")) || !level.isEmpty() && !level.equals(Api.s(i, "level"))) continue;
            int ago = i.get("ago").getAsInt();
            double amount = i.get("amount").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("type", Api.s(seed.getAsJsonObject("types"), type));
            o.addProperty("profit_type", "分润");
            o.addProperty("channel", "快捷收款");
            o.addProperty("pay_money", money(amount / 0.005)); // the income is 0.5% of what was paid
            o.addProperty("phsbl_brokerage_type", "分润");
            o.addProperty("phsbl_money", money(amount));
            o.addProperty("phsbl_action_time", day ? day(ago) : String.valueOf(LocalDate.now().minusDays(ago).toEpochDay() * 86400));
            o.addProperty("phsbl_order_trade_no", day(ago).replace("-", "") + String.format("%04d", n + 1));
            list.add(o);
        }
        return list;
    }

    /** A list's page with its totals: what the records earned and what was paid for them. */
    private JsonObject part(JsonArray list, Api.Req r, String type) {
        double sum = 0, paid = 0;
        for (JsonElement e : list) {
            sum += e.getAsJsonObject().get("phsbl_money").getAsDouble();
            paid += e.getAsJsonObject().get("pay_money").getAsDouble();
        }
        JsonObject part = new JsonObject();
        part.addProperty("img", "http://img.shop.example/oldhome/income" + type + ".png");
        part.addProperty("total", money(sum));
        part.addProperty("total_money", money(paid));
        part.addProperty("total_profit", money(sum));
        part.add("list", Api.page(list, r, 10));
        return part;
    }

    /** The user's records of one list (incomes, withdrawals). */
    private java.util.List<JsonObject> records(String list, String phone) {
        java.util.List<JsonObject> a = new java.util.ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) a.add(e.getAsJsonObject());
        return a;
    }

    private double withdrawn(String phone) {
        double sum = 0;
        for (JsonObject w : records("withdrawals", phone)) if (!"3".equals(Api.s(w, "state"))) sum += w.get("amount").getAsDouble();
        return sum;
    }

    /** What the user can still withdraw from one income source: its income less what was withdrawn (refused ones aside). */
    private double balance(String phone, String type) {
        double sum = 0;
        for (JsonObject i : records("incomes", phone)) if (type.equals(Api.s(i, "type"))) sum += i.get("amount").getAsDouble();
        for (JsonObject w : records("withdrawals", phone)) if (type.equals(Api.s(w, "type")) && !"3".equals(Api.s(w, "state"))) sum -= w.get("amount").getAsDouble();
        return sum;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String day(int ago) {
        return LocalDate.now().minusDays(ago).toString();
    }

    /** 10:00 of the day n days ago on this machine's clock, in epoch seconds. */
    static String seconds(int ago) {
        return String.valueOf(LocalDate.now().minusDays(ago).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
    }
}
