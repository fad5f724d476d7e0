// Stand-in for the app's backend server: the endpoints of mall shopping: goods, cart, orders and pay, addresses, refunds, supplier shops (J34-J40, U01).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Api.s;

class MallApi extends Area {
    /** seed-mall.json: regions (the app's region ids -> names), addresses, and what the mall sells */
    final JsonObject mall;
    int nextId = 5000;

    MallApi(Api api) throws Exception {
        super(api);
        mall = seed("mall");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "address/index":
            case "address/add":
            case "address/edit":
            case "address/delete":
            case "address/set_default":
            case "order/confirm_pay":
            case "chLklPay/recharge":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = s(me, "phone");
        switch (ep) {
            case "address/index": {
                JsonArray list = new JsonArray();
                for (JsonElement e : mall.getAsJsonArray("addresses"))
                    if (phone.equals(s(e.getAsJsonObject(), "owner"))) list.add(e);
                return api.ok(list);
            }
            case "address/add":
            case "address/edit": {
                JsonObject a = ep.endsWith("add") ? new JsonObject() : address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                String[] region = {name(r.p("province")), name(r.p("city")), name(r.p("prefecture"))};
                if (r.p("username").isEmpty() || !r.p("phone").matches("1\\d{10}") || r.p("address").isEmpty() || region[0] == null)
                    return api.fail(1, "请填写收件人、正确的手机号、所在地区和详细地址");
                StringBuilder word = new StringBuilder();
                for (String n : region) if (n != null) word.append(n).append(' ');
                if (!a.has("usad_id")) {
                    a.addProperty("usad_id", String.valueOf(++nextId));
                    a.addProperty("owner", phone);
                    a.addProperty("usad_default", address(phone, null) == null ? 1 : 2);
                    mall.getAsJsonArray("addresses").add(a);
                }
                a.addProperty("usad_province_id", Integer.parseInt(r.p("province")));
                a.addProperty("usad_city_id", r.p("city").matches("\\d+") ? Integer.parseInt(r.p("city")) : 0);
                a.addProperty("usad_prefecture_id", r.p("prefecture").matches("\\d+") ? Integer.parseInt(r.p("prefecture")) : 0);
                a.addProperty("usad_username", r.p("username"));
                a.addProperty("usad_phone", r.p("phone"));
                a.addProperty("usad_address", r.p("address"));
                a.addProperty("usad_word", word + r.p("address"));
                return api.ok(null, ep.endsWith("add") ? "新增地址成功" : "地址已保存");
            }
            case "address/delete": {
                JsonObject a = address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                mall.getAsJsonArray("addresses").remove(a);
                return api.ok(null, "地址已删除");
            }
            case "address/set_default": {
                JsonObject a = address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                for (JsonElement e : mall.getAsJsonArray("addresses"))
                    if (phone.equals(s(e.getAsJsonObject(), "owner"))) e.getAsJsonObject().addProperty("usad_default", e == a ? 1 : 2);
                return api.ok(null, "已设为默认地址");
            }
            default: { // order/confirm_pay (order_sn) and chLklPay/recharge (terminal_no): pay_way 1 微信 2 支付宝 3 银联 4/5 网页
                String sn = ep.startsWith("chLklPay") ? "lakalaPay" + r.p("terminal_no") : r.p("order_sn");
                JsonObject order = api.payOrders.get(sn);
                if (order == null || !phone.equals(s(order, "phone"))) return api.fail(1, "订单不存在");
                if (order.has("paid") && order.get("paid").getAsBoolean()) return api.fail(1, "订单已支付");
                if ("cancelled".equals(s(order, "status"))) return api.fail(1, "订单已取消");
                if (!r.p("pay_way").matches("[1-5]|11|21")) return api.fail(1, "请选择支付方式");
                JsonObject data = new JsonObject(), share = new JsonObject();
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("noncestr", api.hex(16));
                data.addProperty("prepayid", "wx" + api.hex(14));
                data.addProperty("paysign", api.hex(16).toUpperCase());
                data.addProperty("tn", api.digits(21));
                data.addProperty("pay_url", "http://app.mall.example/pay/" + sn + "/way/" + r.p("pay_way") + "/amount/" + s(order, "amount"));
                share.addProperty("share_title", s(order, "title"));
                share.addProperty("share_url", "http://wap.shop.example/order/" + sn);
                share.addProperty("share_img", "http://img.shop.example/order/" + sn + ".png");
                share.addProperty("share_desc", "订单金额 " + s(order, "amount") + " 元");
                data.add("share_info", share);
                return api.ok(data);
            }
        }
    }

    /** The user's address of this id (or, id null, the user's default one), or null. */
    JsonObject address(String phone, String id) {
        for (JsonElement e : mall.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (phone.equals(s(a, "owner")) && (id == null ? a.get("usad_default").getAsInt() == 1 : id.equals(s(a, "usad_id")))) return a;
        }
        return null;
    }

    /** The region's name from the app's region ids (as in its city.db), null for none. */
    String name(String id) {
        JsonElement n = mall.getAsJsonObject("regions").get(id);
        return n == null ? null : n.getAsString();
    }
}
