// Stand-in for the app's backend server: the endpoints of my store: shop settings, decoration, goods and prices, stocking, orders, clients.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static standin.Api.s;

class StoreApi extends Area {
    /** seed-store.json: a shop owner, that user's shop, the shop's orders, the decoration choices; shops and goods live in the mall area */
    final JsonObject store;
    final MallApi mall;

    StoreApi(Api api) throws Exception {
        super(api);
        store = seed("store");
        MallApi found = null;
        for (Area a : api.areas) if (a instanceof MallApi) found = (MallApi) a;
        mall = found;
        for (JsonElement e : list("users")) api.users.put(s(e.getAsJsonObject(), "phone"), e.getAsJsonObject());
        for (JsonElement e : list("shops")) mall.list("shops").add(e);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ep.matches("store/.*|distributor/load_goods|goods/add_distribute|source/(index|more_goods|newIndex|area_goods)|sms/smssend") || ep.equals("store/store_open")) return null;
        if (ep.equals("sms/smssend")) { // the code for the shop's new contact phone (store_edit); the app sends no token
            if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "手机号格式不正确");
            String code = api.digits(6);
            api.smsCodes.put("store:" + r.p("phone"), code);
            api.outbox.addProperty("sms", code);
            System.out.println("[stand-in SMS] to " + r.p("phone") + " (shop phone): " + code);
            return api.ok(null, "验证码已发送");
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        if (ep.equals("distributor/load_goods")) return supply(r);
        if (ep.startsWith("source/")) return source(ep, r);
        JsonObject shop = mall.shop(s(me, "phone"));
        if (shop == null) return api.fail(1, "请先开通店铺");
        switch (ep) {
            case "store/store_lead": {
                JsonObject data = new JsonObject();
                double income = 0, month = 0;
                int orders = 0;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                long monthStart = c.getTimeInMillis() / 1000;
                for (JsonObject o : orders(shop)) {
                    orders++;
                    if (!paid(o)) continue;
                    income += total(o);
                    if (o.get("time").getAsLong() >= monthStart) month += total(o);
                }
                data.addProperty("store_name", s(shop, "name"));
                data.addProperty("store_tbimage", s(shop, "logo"));
                data.addProperty("store_notice", "1".equals(s(shop, "notice_flag")) ? s(shop, "notice") : "暂无公告！");
                data.addProperty("store_income", MallApi.money(income));
                data.addProperty("income_month", MallApi.money(month));
                data.addProperty("order_nums", String.valueOf(orders));
                data.addProperty("vistor_num", s(shop, "visitors"));
                data.addProperty("share", "http://wap.shop.example/store/" + s(shop, "sid"));
                data.addProperty("share_title", s(shop, "name"));
                data.addProperty("share_des", s(shop, "notice"));
                return api.ok(data);
            }
            case "store/index": { // 店铺首页：店名、logo、轮播图、公告、分享；推荐的在售商品（活动版块）与在售商品（首页展示的在前）
                JsonObject data = new JsonObject(), info = new JsonObject();
                String share = "http://wap.shop.example/store/" + s(shop, "sid");
                info.addProperty("name", s(shop, "name"));
                info.addProperty("tbimage", s(shop, "logo"));
                JsonArray images = new JsonArray(), head = new JsonArray();
                for (JsonElement e : images(shop, true)) images.add(e.getAsJsonObject().get("url"));
                info.add("images", images);
                info.addProperty("share", share);
                info.addProperty("share_title", s(shop, "name"));
                info.addProperty("share_des", s(shop, "notice"));
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement e : shop.getAsJsonArray("goods")) {
                    JsonObject item = e.getAsJsonObject(), g = mall.find("goods", "dbgd_id", s(item, "good_id")), o = new JsonObject();
                    if (item.get("ground").getAsInt() != 1) continue;
                    o.addProperty("dbgd_id", s(item, "gid"));
                    o.addProperty("dbgd_name", s(g, "dbgd_name"));
                    o.addProperty("dbgd_price", s(item, "price"));
                    o.addProperty("dbgd_sold_num", s(g, "sold_num"));
                    o.addProperty("dbgd_tbimage", s(g, "dbgd_tbimage"));
                    if (item.get("recommand").getAsInt() == 1) head.add(o);
                    if (item.get("index").getAsInt() == 1) goods.add(0, o);
                    else goods.add(o);
                }
                data.add("store_info", info);
                data.addProperty("store_notice", "1".equals(s(shop, "notice_flag")) ? s(shop, "notice") : "暂无公告！");
                data.addProperty("qr_code", share);
                data.add("goods_head", head);
                data.add("goods", MallApi.array(goods));
                return api.ok(data);
            }
            case "store/store_set": {
                JsonObject data = new JsonObject();
                data.addProperty("store_tbimage", s(shop, "logo"));
                data.add("store_images", images(shop, true));
                data.addProperty("store_name", s(shop, "name"));
                data.addProperty("store_phone", s(shop, "phone"));
                data.addProperty("store_notice", s(shop, "notice"));
                data.addProperty("store_notice_flag", "1".equals(s(shop, "notice_flag")) ? 1 : 0);
                StringBuilder word = new StringBuilder();
                for (String k : new String[]{"province_id", "city_id", "prefecture_id"}) {
                    String n = mall.name(s(shop, k));
                    data.addProperty("store_" + k, s(shop, k).matches("\\d+") ? Integer.parseInt(s(shop, k)) : 0);
                    if (n != null) word.append(n).append(' ');
                }
                data.addProperty("store_addr", word + s(shop, "address"));
                data.addProperty("store_address", s(shop, "address"));
                return api.ok(data);
            }
            case "store/store_edit": { // one setting a call: name, notice, phone (with SMS code), logo, address, sign, list style
                if (r.p("name").isEmpty() && has(r, "name")) return api.fail(1, "店铺名称不能为空");
                if ("1".equals(r.p("notice_flag")) && r.p("notice").isEmpty()) return api.fail(1, "开启公告时必须填写公告内容");
                if (has(r, "phone")) {
                    if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "请输入正确的手机号");
                    if (!api.takeSms("store", r.p("phone"), r.p("smscode"))) return api.fail(1, "短信验证码错误");
                }
                if (has(r, "signs") && findIn(store.getAsJsonArray("signs"), r.p("signs")) == null) return api.fail(1, "没有该店招");
                if (has(r, "list") && findIn(store.getAsJsonArray("lists"), r.p("list")) == null) return api.fail(1, "没有该列表样式");
                for (String k : new String[]{"name", "notice_flag", "phone", "address", "province_id", "city_id", "prefecture_id"})
                    if (has(r, k)) shop.addProperty(k, r.p(k));
                if (has(r, "notice")) shop.addProperty("notice", r.p("notice"));
                if (has(r, "tbimg")) shop.addProperty("logo", "http://img.shop.example/upload/" + r.p("tbimg") + ".jpg");
                if (has(r, "signs")) shop.addProperty("signs", Integer.parseInt(r.p("signs")));
                if (has(r, "list")) shop.addProperty("list", Integer.parseInt(r.p("list")));
                return api.ok(new JsonObject(), "修改成功");
            }
            case "store/store_decorate": {
                JsonObject data = new JsonObject();
                data.add("signs_arr", store.getAsJsonArray("signs"));
                data.addProperty("store_signs", shop.get("signs").getAsInt());
                data.add("list_arr", store.getAsJsonArray("lists"));
                data.addProperty("store_list", shop.get("list").getAsInt());
                data.add("store_imgs", images(shop, true));
                data.add("imgs_rest", images(shop, false));
                return api.ok(data);
            }
            case "store/store_image_add":
            case "store/store_image_del": {
                JsonArray mine = shop.getAsJsonArray("images");
                String ids = ep.endsWith("add") ? r.p("img_ids") : r.p("img_id");
                if (ids.isEmpty()) return api.fail(1, "请选择图片");
                for (String id : ids.split(",")) {
                    if (findIn(store.getAsJsonArray("images"), id) == null) return api.fail(1, "图片不存在");
                    JsonElement n = new com.google.gson.JsonPrimitive(Integer.parseInt(id));
                    mine.remove(n);
                    if (ep.endsWith("add")) mine.add(n);
                }
                return api.ok(new JsonObject(), ep.endsWith("add") ? "添加成功" : "删除成功");
            }
            case "store/goods_store": { // term 1 销售中 2 未上架 3 全部; order 0 默认 1 最新 2 销量 3 佣金 4 售价 5 收藏
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : shop.getAsJsonArray("goods")) {
                    JsonObject item = e.getAsJsonObject(), g = mall.find("goods", "dbgd_id", s(item, "good_id"));
                    int ground = item.get("ground").getAsInt();
                    if ("1".equals(r.p("term")) && ground != 1 || "2".equals(r.p("term")) && ground == 1) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("goods_id", s(item, "gid"));
                    o.addProperty("dbgd_tbimage", s(g, "dbgd_tbimage"));
                    o.addProperty("dbgd_name", s(g, "dbgd_name"));
                    o.addProperty("dbgd_price", s(item, "price"));
                    o.addProperty("dbgd_total_brokerage", MallApi.money(brokerage(item, g)));
                    o.addProperty("dbgd_sold_num", s(g, "sold_num"));
                    o.addProperty("dbgd_collect_count", s(g, "collect_count"));
                    o.addProperty("stock", s(g, "dbgd_num"));
                    o.addProperty("in_index", s(item, "index"));
                    o.addProperty("recommand", s(item, "recommand"));
                    o.addProperty("down", ground == 1 ? "2" : "1");
                    o.addProperty("add_time", item.get("add_time").getAsLong());
                    out.add(o);
                }
                String[] keys = {null, "add_time", "dbgd_sold_num", "dbgd_total_brokerage", "dbgd_price", "dbgd_collect_count"};
                int order = r.p("order").matches("[1-5]") ? Integer.parseInt(r.p("order")) : 0;
                if (order > 0) out.sort(Comparator.comparing((JsonObject o) -> -Double.parseDouble(s(o, keys[order]))));
                JsonObject data = new JsonObject();
                data.add("goods", Api.page(MallApi.array(out), r, 10));
                return api.ok(data);
            }
            case "store/goods_single_manage": {
                JsonObject item = item(shop, r.p("gid"));
                if (item == null) return api.fail(1, "店铺中没有该商品");
                JsonObject g = mall.find("goods", "dbgd_id", s(item, "good_id")), data = new JsonObject();
                data.addProperty("dbgd_id", s(g, "dbgd_id"));
                data.addProperty("share", "http://wap.shop.example/store/" + s(shop, "sid") + "/goods/" + s(item, "gid"));
                data.addProperty("share_title", s(g, "dbgd_name"));
                data.addProperty("share_des", s(shop, "name") + " 售价 " + s(item, "price") + " 元");
                data.addProperty("share_img", s(g, "dbgd_tbimage"));
                for (String k : new String[]{"ground", "index", "recommand"}) data.addProperty(k, item.get(k).getAsInt());
                return api.ok(data);
            }
            case "store/goods_manage": { // type up 上架 low 下架 del 删除 (gid may list several, comma separated); or index / recommand 1 on 2 off
                List<JsonObject> items = new ArrayList<>();
                for (String gid : r.p("gid").split(",")) {
                    JsonObject item = item(shop, gid);
                    if (item == null) return api.fail(1, "店铺中没有该商品");
                    items.add(item);
                }
                String type = r.p("type");
                if (!has(r, "index") && !has(r, "recommand") && !type.matches("up|low|del")) return api.fail(1, "不支持的操作");
                for (JsonObject item : items) {
                    if (has(r, "index")) item.addProperty("index", "1".equals(r.p("index")) ? 1 : 2);
                    else if (has(r, "recommand")) item.addProperty("recommand", "1".equals(r.p("recommand")) ? 1 : 2);
                    else if ("del".equals(type)) shop.getAsJsonArray("goods").remove(item);
                    else item.addProperty("ground", "up".equals(type) ? 1 : 2);
                }
                JsonObject data = new JsonObject();
                data.addProperty("result", "up".equals(type) ? 2 : "low".equals(type) ? 1 : 3);
                return api.ok(data, "操作成功");
            }
            case "store/goods_price_change":
            case "store/do_price_change": { // 售价不低于供货价 (进价)，不高于建议零售价
                JsonObject item = item(shop, r.p("gid"));
                if (item == null) return api.fail(1, "店铺中没有该商品");
                JsonObject g = mall.find("goods", "dbgd_id", s(item, "good_id"));
                double cost = Double.parseDouble(s(g, "dbgd_price")) - Double.parseDouble(s(g, "dbgd_profit"));
                double suggest = Double.parseDouble(s(g, "dbgd_old_price"));
                if (ep.endsWith("do_price_change")) {
                    if (!r.p("price").matches("\\d+(\\.\\d{1,2})?")) return api.fail(1, "请输入正确的价格");
                    double price = Double.parseDouble(r.p("price"));
                    if (price < cost || price > suggest)
                        return api.fail(1, "售价须在 " + MallApi.money(cost) + " 到 " + MallApi.money(suggest) + " 元之间");
                    item.addProperty("price", MallApi.money(price));
                    return api.ok(null, "商品价格更改成功");
                }
                JsonObject data = new JsonObject();
                data.addProperty("goods_id", s(item, "gid"));
                data.addProperty("goods_name", s(g, "dbgd_name"));
                data.addProperty("tbimage", s(g, "dbgd_tbimage"));
                data.addProperty("price", s(item, "price"));
                data.addProperty("brokerage", MallApi.money(brokerage(item, g)));
                data.addProperty("suggest_price", MallApi.money(suggest));
                return api.ok(data);
            }
            case "store/order_manage": { // order 1 未付款 2 未发货 3 已发货 4 已完成 5 已关闭 (取消或退款); soso 搜索订单号、买家或手机号
                String[] states = {"", "unpaid", "paid", "shipped", "done", "cancelled|refund"};
                int order = r.p("order").matches("[1-5]") ? Integer.parseInt(r.p("order")) : 1;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : orders(shop)) {
                    if (!s(o, "state").matches(states[order])) continue;
                    String q = r.p("soso");
                    if (!q.isEmpty() && !(s(o, "trade_no") + s(o, "user") + s(o, "phone")).contains(q)) continue;
                    JsonObject x = new JsonObject();
                    JsonArray goods = new JsonArray();
                    int num = 0;
                    for (JsonElement e : o.getAsJsonArray("goods")) {
                        JsonObject l = e.getAsJsonObject(), g = mall.find("goods", "dbgd_id", s(l, "good_id")), y = new JsonObject();
                        y.addProperty("name", s(g, "dbgd_name"));
                        y.addProperty("des", "");
                        y.addProperty("image", s(g, "dbgd_tbimage"));
                        y.addProperty("price", s(l, "price"));
                        y.addProperty("num", s(l, "num"));
                        num += Integer.parseInt(s(l, "num"));
                        goods.add(y);
                    }
                    for (String k : new String[]{"orderid", "user", "level", "time", "trade_no", "fare", "phone"}) x.add(k, o.get(k));
                    x.addProperty("status", "unpaid".equals(s(o, "state")) ? 1 : "cancelled".equals(s(o, "state")) ? 3 : 2);
                    x.addProperty("num", String.valueOf(num));
                    x.addProperty("totalprice", MallApi.money(total(o)));
                    x.add("goods", goods);
                    out.add(x);
                }
                out.sort(Comparator.comparing((JsonObject o) -> -o.get("time").getAsLong()));
                return api.ok(Api.page(MallApi.array(out), r, 20));
            }
            case "goods/add_distribute": { // 进货：把选中的货源商品 (goods: dbgd_id, 逗号分隔) 上架到我的店铺
                int added = 0;
                String msg = "";
                for (String id : r.p("goods").split(",")) {
                    Api.Req one = new Api.Req();
                    one.params.put("token", r.p("token"));
                    one.params.put("goods", id);
                    JsonObject reply = JsonParser.parseString(new String(mall.call("distributor/goods_distributor", one).body, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (reply.get("code").getAsInt() == 0) added++;
                    else msg = s(reply, "msg");
                }
                return added == 0 ? api.fail(1, msg) : api.ok(new JsonObject(), "已上架 " + added + " 件商品");
            }
            case "store/store_customer": { // order 1 全部 (最近下单在前) 2 星级 (消费多的在前); con 搜索姓名或手机号
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : orders(shop)) {
                    JsonObject c = MallApi.findIn(MallApi.array(out), "phone", s(o, "phone"));
                    if (c == null) {
                        if (!r.p("con").isEmpty() && !(s(o, "user") + s(o, "phone")).contains(r.p("con"))) continue;
                        c = new JsonObject();
                        c.addProperty("id", Integer.parseInt(s(api.users.get(s(o, "phone")), "uid")));
                        c.addProperty("name", s(o, "user"));
                        c.addProperty("phone", s(o, "phone"));
                        for (String k : new String[]{"order1", "order2", "order3"}) c.addProperty(k, 0);
                        c.addProperty("income", "0.00");
                        c.addProperty("last", 0L);
                        out.add(c);
                    }
                    String state = s(o, "state"), k = "unpaid".equals(state) ? "order1" : state.matches("paid|shipped") ? "order2" : "done".equals(state) ? "order3" : null;
                    if (k != null) c.addProperty(k, c.get(k).getAsInt() + 1);
                    if (paid(o)) c.addProperty("income", MallApi.money(Double.parseDouble(s(c, "income")) + total(o)));
                    c.addProperty("last", Math.max(c.get("last").getAsLong(), o.get("time").getAsLong()));
                }
                boolean star = "2".equals(r.p("order"));
                out.sort(Comparator.comparing((JsonObject c) -> -(star ? Double.parseDouble(s(c, "income")) : c.get("last").getAsLong())));
                JsonObject data = new JsonObject();
                data.add("customer", Api.page(MallApi.array(out), r, 20));
                return api.ok(data);
            }
            default:
                return null;
        }
    }

    /** The supply goods to stock (distributor/load_goods): params 1/5 最新 2 销量 3 佣金 4 价格 (sort 2 高到低 1 低到高); big_cate / small_cate; keyword. */
    private Api.Reply supply(Api.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mall.list("goods")) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            if (!s(g, "dbgd_name").contains(r.p("keyword")) || !r.p("small_cate").isEmpty() && !r.p("small_cate").equals(s(g, "cid"))) continue;
            if (!r.p("big_cate").isEmpty()) {
                JsonObject big = MallApi.findIn(mall.list("categories"), "pid", r.p("big_cate"));
                if (big == null || MallApi.findIn(big.getAsJsonArray("list"), "id", s(g, "cid")) == null) continue;
            }
            MallApi.put(o, g, "dbgd_id", "dbgd_tbimage", "dbgd_name", "dbgd_price", "dbgd_old_price", "dbgd_sell_brokerage=dbgd_profit", "sold_num", "add_time");
            out.add(o);
        }
        String[] keys = {null, "add_time", "sold_num", "dbgd_sell_brokerage", "dbgd_price", "add_time"};
        int by = r.p("params").matches("[1-5]") ? Integer.parseInt(r.p("params")) : 0, sign = "1".equals(r.p("sort")) ? 1 : -1;
        if (by > 0) out.sort(Comparator.comparing((JsonObject o) -> sign * Double.parseDouble(s(o, keys[by]))));
        return api.ok(Api.page(MallApi.array(out), r, 10));
    }

    /** The supply home (source/index: banners of the suppliers, categories, goods most sold by shops, newest, best paid) and its more goods (source/more_goods: order 1 热卖 (在卖的店铺最多) 2 佣金 3 最新 4/5 价格 高/低 6/7 销量 高/低). */
    private Api.Reply source(String ep, Api.Req r) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : mall.list("goods")) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            MallApi.put(o, g, "dbgd_id", "dbgd_name", "dbgd_price", "brokerage=dbgd_profit", "dbgd_tbimage", "dbgd_old_price", "sold_num", "add_time");
            o.addProperty("sellers_count", mall.sellers(s(g, "dbgd_id")));
            goods.add(o);
        }
        if (ep.endsWith("area_goods")) { // 地区馆：各馆 (seed areas) 与所选馆 area_id 的商品，每页 20
            JsonArray halls = new JsonArray(), in = new JsonArray();
            JsonObject hall = null;
            for (JsonElement e : list("areas")) {
                JsonObject a = new JsonObject();
                MallApi.put(a, e.getAsJsonObject(), "area_id", "name");
                halls.add(a);
                if (s(a, "area_id").equals(r.p("area_id"))) hall = e.getAsJsonObject();
            }
            if (hall == null) return api.fail(1, "没有该地区馆");
            for (JsonObject o : goods) if (hall.getAsJsonArray("goods").contains(o.get("dbgd_id"))) in.add(o);
            JsonObject data = new JsonObject();
            data.add("areas", halls);
            data.add("goods", Api.page(in, r, 20));
            return api.ok(data);
        }
        if (ep.endsWith("newIndex")) { // 货源首页：分类入口（大类在前，至多 6 个）、排序（即 more_goods 的 order 1-4）、热卖商品
            JsonObject data = new JsonObject(), categories = new JsonObject();
            JsonArray cates = new JsonArray(), orders = new JsonArray();
            for (JsonElement big : mall.list("categories")) {
                JsonObject c = new JsonObject();
                MallApi.put(c, big.getAsJsonObject(), "url=pimg", "cid=pid");
                c.addProperty("ctype", "big");
                cates.add(c);
            }
            for (JsonElement big : mall.list("categories"))
                for (JsonElement e : big.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject c = new JsonObject();
                    MallApi.put(c, e.getAsJsonObject(), "url=img", "cid=id");
                    c.addProperty("ctype", "small");
                    if (cates.size() < 6) cates.add(c);
                }
            categories.addProperty("title", "货源市场");
            categories.addProperty("desc", "一键上架 轻松赚佣金");
            categories.addProperty("icon", "http://img.shop.example/source/icon.png");
            categories.add("cates", cates);
            for (String title : new String[]{"热卖", "佣金", "最新", "价格"}) {
                JsonObject o = new JsonObject();
                o.addProperty("title", title);
                orders.add(o);
            }
            goods.sort(Comparator.comparing((JsonObject o) -> -Double.parseDouble(s(o, "sellers_count"))));
            data.add("categories", categories);
            data.add("orders", orders);
            data.add("goods", Api.page(MallApi.array(goods), r, 20));
            return api.ok(data);
        }
        if (ep.endsWith("more_goods")) {
            String[] keys = {"sellers_count", "brokerage", "add_time", "dbgd_price", "dbgd_price", "sold_num", "sold_num"};
            int order = r.p("order").matches("[1-7]") ? Integer.parseInt(r.p("order")) - 1 : 1, sign = order == 4 || order == 6 ? 1 : -1;
            goods.sort(Comparator.comparing((JsonObject o) -> sign * Double.parseDouble(s(o, keys[order]))));
            JsonObject data = new JsonObject();
            data.add("goods", Api.page(MallApi.array(goods), r, 10));
            return api.ok(data);
        }
        JsonObject data = new JsonObject(), sections = new JsonObject();
        JsonArray banners = new JsonArray(), categories = new JsonArray();
        for (JsonElement e : mall.list("suppliers")) {
            JsonObject b = new JsonObject(), sup = e.getAsJsonObject();
            b.addProperty("url", sup.getAsJsonArray("images").get(0).getAsString());
            b.addProperty("link", "http://wap.shop.example/supplier/" + s(sup, "id"));
            banners.add(b);
        }
        for (JsonElement big : mall.list("categories"))
            for (JsonElement e : big.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject c = new JsonObject();
                MallApi.put(c, e.getAsJsonObject(), "title=name", "url=img", "cid=id");
                c.addProperty("ctype", "2");
                categories.add(c);
            }
        for (String key : new String[]{"sellers_count", "new=add_time", "brokerage"}) {
            String by = key.replaceAll(".*=", "");
            goods.sort(Comparator.comparing((JsonObject o) -> -Double.parseDouble(s(o, by))));
            JsonObject section = new JsonObject();
            section.add("goods", MallApi.array(goods.subList(0, Math.min(4, goods.size()))));
            sections.add(key.replaceAll("=.*", ""), section);
        }
        data.add("banners", banners);
        data.add("categories", categories);
        data.add("goods_sections", sections);
        return api.ok(data);
    }

    private static boolean has(Api.Req r, String name) {
        return r.params.containsKey(name);
    }

    /** The shop's orders. */
    private List<JsonObject> orders(JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("orders")) if (s(shop, "sid").equals(s(e.getAsJsonObject(), "sid"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean paid(JsonObject o) {
        return s(o, "state").matches("paid|shipped|done");
    }

    private static double total(JsonObject o) {
        double t = Double.parseDouble(s(o, "fare"));
        for (JsonElement e : o.getAsJsonArray("goods"))
            t += Double.parseDouble(s(e.getAsJsonObject(), "price")) * Integer.parseInt(s(e.getAsJsonObject(), "num"));
        return MallApi.amount(t);
    }

    /** The shop owner's commission: the supplier's profit plus what the owner's price adds to the supplier's price. */
    private static double brokerage(JsonObject item, JsonObject g) {
        return MallApi.amount(Double.parseDouble(s(g, "dbgd_profit")) + Double.parseDouble(s(item, "price")) - Double.parseDouble(s(g, "dbgd_price")));
    }

    private static JsonObject item(JsonObject shop, String gid) {
        return MallApi.findIn(shop.getAsJsonArray("goods"), "gid", gid);
    }

    /** The decoration images the shop shows (mine) or the rest. */
    private JsonArray images(JsonObject shop, boolean mine) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("images"))
            if (shop.getAsJsonArray("images").contains(e.getAsJsonObject().get("id")) == mine) out.add(e);
        return out;
    }

    private static JsonObject findIn(JsonArray a, String id) {
        return MallApi.findIn(a, "id", id);
    }

    private JsonArray list(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }
}
