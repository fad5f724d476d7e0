// Stand-in for the app's backend server: the endpoints of the older home and income screens that nothing starts (U04, U05).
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
        switch (ep) {
            case "index/index":
            case "index/index_info":
            case "user/get_userStatus":
                break;
            default:
                return null;
        }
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
            default: { // user/get_userStatus
                JsonObject data = new JsonObject();
                data.addProperty("group", Api.s(me, "group"));
                data.addProperty("user_role", Api.s(me, "user_role"));
                return api.ok(data);
            }
        }
    }

    /** The user's records of one list (incomes, withdrawals). */
    private java.util.List<JsonObject> records(String list, String phone) {
        java.util.List<JsonObject> a = new java.util.ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) a.add(e.getAsJsonObject());
        return a;
    }

    private double withdrawn(String phone) {
        double sum = 0;
        for (JsonObject w : records("withdrawals", phone)) sum += w.get("amount").getAsDouble();
        return sum;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String day(int ago) {
        return LocalDate.now().minusDays(ago).toString();
    }
}
