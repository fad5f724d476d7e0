// Stand-in for the app's backend server: the endpoints of the home tab, income and withdrawal, messages, web pages and sharing.
// Income records and withdrawals are seed-home.json's; a source's balance is its income less its withdrawals.
// Messages are seed.json's "messages" (the home tab's unread count reads them too); listing a page of them reads it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class HomeApi extends Area {
    private final JsonObject home;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    HomeApi(Api api) throws Exception {
        super(api);
        home = seed("home");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "income/index1":
            case "income/income_detail1":
            case "income/take_money1":
            case "msgManage/index":
            case "msgManage/msg_list":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        switch (ep) {
            case "income/index1": {
                double total = 0, balance = 0, today = 0, yesterday = 0;
                long midnight = day(0);
                JsonArray sources = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("income_sources")) {
                    JsonObject source = e.getAsJsonObject().deepCopy();
                    double in = 0;
                    for (JsonObject i : records("incomes", phone, Api.s(source, "id"))) {
                        double amount = i.get("amount").getAsDouble();
                        long t = when(Api.s(i, "time"));
                        in += amount;
                        if (t >= midnight) today += amount;
                        else if (t >= day(1)) yesterday += amount;
                    }
                    double left = in - withdrawn(phone, Api.s(source, "id"));
                    total += in;
                    balance += left;
                    source.addProperty("total", money(in));
                    source.addProperty("withdraw", money(left));
                    sources.add(source);
                }
                JsonArray withdrawals = new JsonArray(), all = home.getAsJsonArray("withdrawals");
                for (int n = all.size() - 1; n >= 0; n--) { // newest first
                    JsonObject w = all.get(n).getAsJsonObject();
                    if (!phone.equals(Api.s(w, "phone"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("type", name(Api.s(w, "type")));
                    o.addProperty("realamount", money(w.get("amount").getAsDouble() - w.get("fee").getAsDouble()));
                    o.addProperty("applytime", Api.s(w, "applytime"));
                    o.addProperty("paidtime", Api.s(w, "paidtime"));
                    o.addProperty("state", Api.s(w, "state"));
                    withdrawals.add(o);
                }
                JsonObject data = new JsonObject();
                data.addProperty("income_total", money(total));
                data.addProperty("withdraw_total", money(balance));
                data.addProperty("today_income", money(today));
                data.addProperty("yestoday_income", money(yesterday));
                data.add("income_list", sources);
                data.add("withdraw_list", withdrawals);
                return api.ok(data);
            }
            case "income/income_detail1": { // type: a source or one of its child types; start_time/end_time: days (seconds), both ends included
                if (r.p("type").isEmpty()) return api.fail(1, "请选择收入类型");
                long from = r.p("start_time").matches("\\d+") ? Long.parseLong(r.p("start_time")) : 0;
                long to = r.p("end_time").matches("\\d+") ? Long.parseLong(r.p("end_time")) + 86400 : Long.MAX_VALUE;
                double sum = 0;
                JsonArray orders = new JsonArray();
                for (JsonObject i : records("incomes", phone, r.p("type"))) {
                    long t = when(Api.s(i, "time"));
                    if (t < from || t >= to) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("time", format.format(new Date(t * 1000)));
                    o.addProperty("amount", money(i.get("amount").getAsDouble()));
                    orders.add(o);
                    sum += i.get("amount").getAsDouble();
                }
                JsonObject data = new JsonObject();
                data.addProperty("amount_total", money(sum));
                data.add("order_list", orders);
                return api.ok(data);
            }
            case "income/take_money1": {
                JsonObject source = source(r.p("type"));
                if (source == null) return api.fail(1, "请选择提现类型");
                if (!r.p("amount").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(r.p("amount")) <= 0) return api.fail(1, "请输入正确的提现金额");
                if (r.p("password").isEmpty()) return api.fail(1, "请输入提现密码");
                if (!r.p("password").equals(Api.s(me, "paypwd"))) return api.fail(1, "提现密码错误，请重新输入");
                double amount = Double.parseDouble(r.p("amount")), fee = source.get("fee").getAsDouble();
                double left = 0;
                for (JsonObject i : records("incomes", phone, r.p("type"))) left += i.get("amount").getAsDouble();
                left -= withdrawn(phone, r.p("type"));
                if (amount > left + 1e-9) return api.fail(1, "可提现金额不足，当前可提现 " + money(left) + " 元");
                if (amount <= fee) return api.fail(1, "提现金额需大于手续费 " + money(fee) + " 元");
                JsonObject w = new JsonObject();
                w.addProperty("phone", phone);
                w.addProperty("type", r.p("type"));
                w.addProperty("amount", money(amount));
                w.addProperty("fee", money(fee));
                w.addProperty("applytime", format.format(new Date()));
                w.addProperty("paidtime", "");
                w.addProperty("state", "1");
                home.getAsJsonArray("withdrawals").add(w);
                return api.ok(null, "提现成功，请耐心等待...");
            }
            case "msgManage/index": {
                JsonArray types = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("message_types")) {
                    JsonObject type = e.getAsJsonObject().deepCopy();
                    List<JsonObject> list = messages(phone, Api.s(type, "msg_type"));
                    int unread = 0;
                    for (JsonObject m : list) if (m.get("read").getAsInt() == 0) unread++;
                    type.addProperty("num", unread);
                    type.addProperty("last_content", list.isEmpty() ? "" : Api.s(list.get(0), "title"));
                    type.addProperty("last_time", list.isEmpty() ? "" : String.valueOf(when(Api.s(list.get(0), "time"))));
                    types.add(type);
                }
                return api.ok(types);
            }
            default: { // msgManage/msg_list: newest first, 10 a page
                String icon = "";
                for (JsonElement e : home.getAsJsonArray("message_types"))
                    if (r.p("msg_type").equals(Api.s(e.getAsJsonObject(), "msg_type"))) icon = Api.s(e.getAsJsonObject(), "mt_img");
                JsonArray all = new JsonArray();
                for (JsonObject m : messages(phone, r.p("msg_type"))) all.add(m);
                JsonArray list = new JsonArray();
                for (JsonElement e : Api.page(all, r, 10)) {
                    JsonObject m = e.getAsJsonObject(), o = new JsonObject();
                    m.addProperty("read", 1);
                    o.addProperty("icon", icon);
                    o.addProperty("msg_order_id", Api.s(m, "order_id"));
                    o.addProperty("msg_content", Api.s(m, "title"));
                    o.addProperty("msg_send_time", String.valueOf(when(Api.s(m, "time"))));
                    JsonArray parm = new JsonArray();
                    parm.add(Api.s(m, "content"));
                    o.add("parm", parm);
                    list.add(o);
                }
                return api.ok(list);
            }
        }
    }

    /** A user's records of one type: a source id takes its child types' records too. */
    private List<JsonObject> records(String key, String phone, String type) {
        List<String> types = new ArrayList<>();
        types.add(type);
        JsonObject source = source(type);
        if (source != null)
            for (JsonElement c : source.getAsJsonArray("child_id")) types.add(Api.s(c.getAsJsonObject(), "id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray(key))
            if (phone.equals(Api.s(e.getAsJsonObject(), "phone")) && types.contains(Api.s(e.getAsJsonObject(), "type"))) found.add(e.getAsJsonObject());
        return found;
    }

    private double withdrawn(String phone, String type) {
        double sum = 0;
        for (JsonObject w : records("withdrawals", phone, type)) sum += w.get("amount").getAsDouble();
        return sum;
    }

    private JsonObject source(String id) {
        for (JsonElement e : home.getAsJsonArray("income_sources"))
            if (id.equals(Api.s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private String name(String id) {
        JsonObject source = source(id);
        return source == null ? "" : Api.s(source, "name");
    }

    /** A user's messages of one type, newest first. */
    private List<JsonObject> messages(String phone, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : api.seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (phone.equals(Api.s(m, "to")) && type.equals(Api.s(m, "msg_type"))) list.add(m);
        }
        list.sort((a, b) -> Long.compare(when(Api.s(b, "time")), when(Api.s(a, "time"))));
        return list;
    }

    /** Seconds of the start of the day n days before today. */
    private static long day(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -n);
        return c.getTimeInMillis() / 1000;
    }

    /** Seconds of a seed time: "yyyy-MM-dd HH:mm:ss", or "-N HH:mm:ss" for N days ago. */
    private long when(String time) {
        try {
            if (time.startsWith("-")) {
                String[] w = time.substring(1).split("[ :]");
                return day(Integer.parseInt(w[0])) + Integer.parseInt(w[1]) * 3600L + Integer.parseInt(w[2]) * 60L + Integer.parseInt(w[3]);
            }
            return format.parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
