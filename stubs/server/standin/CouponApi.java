// Stand-in for the app's backend server: the endpoints of the coupon mall and the promotion centre.
// The coupon goods are seed.json's "tbk"; shops, coupon periods and activities are in seed-coupon.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CouponApi extends Area {

    private final JsonObject seed;
    /** "uid:goods id" -> the share word (淘口令) issued for it */
    private final Map<String, String> words = new HashMap<>();

    CouponApi(Api api) throws Exception {
        super(api);
        seed = seed("coupon");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ep.startsWith("tbk/") && !ep.equals("user/qr") && !ep.equals("user/activity_list")) return null;
        JsonObject me = api.user(r);
        // 淘宝客接口走 OkGo 封装，其"需要登录"码为 101001；其余为 400003
        if (me == null) return api.fail(ep.startsWith("tbk/") ? 101001 : 400003, "登录已失效，请重新登录");
        JsonObject tbk = api.seed.getAsJsonObject("tbk");
        switch (ep) {
            case "tbk/index": {
                JsonObject data = sections("0");
                data.add("category", tbk.get("category"));
                return api.ok(data);
            }
            case "tbk/more": { // type=1 为推荐，否则按分类(0 为全部)、关键词、活动筛选；field 2 销量 3 券后价 4 券额，sort 2 升序
                String cate = r.p("cate"), kw = r.p("keyword"), field = r.p("field");
                boolean recom = "1".equals(r.p("type"));
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement e : tbk.getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (recom ? g.get("recommend").getAsInt() != 1 : !cate.isEmpty() && !"0".equals(cate) && !cate.equals(Api.s(g, "cate"))) continue;
                    if (!g.get("title").getAsString().contains(kw) || !r.p("actid").isEmpty() && !r.p("actid").equals(Api.s(g, "actid"))) continue;
                    goods.add(item(g, me));
                }
                String key = "2".equals(field) ? "volume" : "3".equals(field) ? "final_price" : "4".equals(field) ? "coupon_value" : null;
                if (key != null) {
                    Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.get(key).getAsDouble());
                    goods.sort("2".equals(r.p("sort")) ? by : by.reversed());
                }
                JsonArray all = new JsonArray();
                for (JsonObject o : goods) all.add(o);
                JsonObject data = "1".equals(r.p("page")) || r.p("page").isEmpty() ? sections(recom || cate.isEmpty() ? "0" : cate) : new JsonObject();
                data.add("glist", Api.page(all, r, 10));
                return api.ok(data);
            }
            case "tbk/gdetail": {
                JsonObject g = goods(r.p("id"));
                if (g == null) return api.fail(1, "商品不存在或已下架");
                JsonObject data = item(g, me);
                data.add("images", images(g));
                data.addProperty("coupon_start_time", Api.s(seed, "coupon_start"));
                data.addProperty("coupon_end_time", Api.s(seed, "coupon_end"));
                data.addProperty("shop_title", Api.s(seed.getAsJsonObject("shops"), Api.s(g, "cate")));
                data.addProperty("content", "http://wap.shop.example/tbk/detail/" + Api.s(g, "id"));
                data.addProperty("coupon_url", "http://wap.shop.example/tbk/coupon/" + Api.s(g, "id") + "/uid/" + Api.s(me, "uid"));
                return api.ok(data);
            }
            case "tbk/tkl": { // 淘口令：每个用户每件商品一个，再次分享不变
                JsonObject g = goods(r.p("id"));
                if (g == null) return api.fail(1, "商品不存在或已下架");
                JsonObject o = item(g, me), data = new JsonObject();
                String url = "http://wap.shop.example/tbk/coupon/" + Api.s(g, "id") + "/uid/" + Api.s(me, "uid");
                String word = words.computeIfAbsent(Api.s(me, "uid") + ":" + Api.s(g, "id"), k -> "￥" + api.hex(5) + "￥");
                data.add("images", images(g));
                for (String k : new String[]{"title", "old_price", "coupon_value", "final_price"}) data.add(k, o.get(k));
                data.addProperty("shareUrl", url);
                data.addProperty("imgUrl", Api.s(g, "pict_url"));
                JsonArray message = new JsonArray();
                message.add("【原价】" + Api.s(o, "old_price") + "元");
                message.add("【券后价】" + Api.s(o, "final_price") + "元");
                message.add("【下单链接】" + url);
                data.add("message", message);
                data.addProperty("token", word);
                return api.ok(data);
            }
            case "user/qr": {
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://wap.shop.example/wxm.php/user/register/com_phone/" + Api.s(me, "phone"));
                data.addProperty("title", Api.s(me, "name") + "邀请您注册");
                data.addProperty("desc", "注册时填写推荐人手机号 " + Api.s(me, "phone"));
                int invited = 0; // the old invite screen (InviteCodeActivity) lists these lines, each with one <b>bold</b> part
                for (JsonObject u : api.users.values()) if (Api.s(me, "phone").equals(Api.s(u, "inviter"))) invited++;
                JsonArray lines = new JsonArray();
                lines.add("好友扫码注册时，推荐人填写 <b>" + Api.s(me, "phone") + "</b>");
                lines.add("您已邀请 <b>" + invited + " 人</b>");
                data.add("article", lines);
                return api.ok(data);
            }
            default: { // user/activity_list：进行中的活动，分享链接带上分享人
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    if (a.get("link_type").getAsInt() == 1) a.addProperty("share_url", Api.s(a, "link_url") + "/uid/" + Api.s(me, "uid"));
                    list.add(a);
                }
                return api.ok(list);
            }
        }
    }

    private JsonObject goods(String id) {
        for (JsonElement e : api.seed.getAsJsonObject("tbk").getAsJsonArray("goods"))
            if (id.equals(Api.s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** A goods row with its prices after the coupon and the reward the user's group earns on it. */
    private JsonObject item(JsonObject g, JsonObject me) {
        JsonObject rates = api.seed.getAsJsonObject("tbk").getAsJsonObject("group_rate");
        Double rate = rates.has(Api.s(me, "group")) ? rates.get(Api.s(me, "group")).getAsDouble() : null;
        double price = g.get("old_price").getAsDouble(), coupon = g.get("coupon_value").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("id", Api.s(g, "id"));
        o.addProperty("pict_url", Api.s(g, "pict_url"));
        o.addProperty("title", Api.s(g, "title"));
        o.addProperty("old_price", String.format("%.2f", price));
        o.addProperty("volume", Api.s(g, "volume"));
        o.addProperty("final_price", String.format("%.2f", price - coupon));
        o.addProperty("coupon_value", String.format("%.2f", coupon));
        o.addProperty("rate_price_show", rate != null);
        o.addProperty("rate_price", rate == null ? "" : String.format("%.2f", (price - coupon) * g.get("commission").getAsDouble() * rate));
        return o;
    }

    /** The goods picture and its two detail views. */
    private static JsonArray images(JsonObject g) {
        JsonArray a = new JsonArray();
        String pict = Api.s(g, "pict_url");
        a.add(pict);
        for (int i = 2; i <= 3; i++) a.add(pict.replace(".png", "_" + i + ".png"));
        return a;
    }

    /** The coupon home sections (banners, nav, headlines, activities) of one category. */
    private JsonObject sections(String cate) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"banners", "csmall", "ttiao", "activities"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : api.seed.getAsJsonObject("tbk").getAsJsonArray(k))
                if (cate.equals(Api.s(e.getAsJsonObject(), "cate"))) a.add(e);
            data.add(k, a);
        }
        return data;
    }
}
