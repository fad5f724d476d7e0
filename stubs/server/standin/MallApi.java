// Stand-in for the app's backend server: the endpoints of mall shopping: goods, cart, orders and pay, addresses, refunds, supplier shops.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.Api.s;

class MallApi extends Area {
    /** seed-mall.json: addresses, suppliers, goods, comments, coupons, carts, orders, the users' shops, regions (the app's region ids -> names) */
    final JsonObject mall;
    int nextId = 5000;

    MallApi(Api api) throws Exception {
        super(api);
        mall = seed("mall");
        for (JsonElement e : list("orders"))
            if (e.getAsJsonObject().get("status").getAsInt() == 1) payOrder(e.getAsJsonObject());
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ep.matches("(address|order|refund|supplier|supply|distributor(?!/load_goods)|mall)/.*|chLklPay/recharge|coupon/index|store/store_open|collect/(my|del)|category/get_category"))
            return null;
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = s(me, "phone");
        switch (ep) {
            case "address/index": {
                List<JsonObject> mine = mine("addresses", phone); // 默认地址在前，其余新的在前
                mine.sort(Comparator.comparing((JsonObject a) -> a.get("usad_default").getAsInt()).thenComparing(a -> -Integer.parseInt(s(a, "usad_id"))));
                return api.ok(array(mine));
            }
            case "address/add":
            case "address/edit": {
                JsonObject a = ep.endsWith("add") ? new JsonObject() : address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                String province = r.p("province"), city = r.p("city"), prefecture = r.p("prefecture");
                String[] region = {name(province), name(city), name(prefecture)};
                if (r.p("username").isEmpty() || !r.p("phone").matches("1\\d{10}") || r.p("address").isEmpty() || region[0] == null)
                    return api.fail(1, "请填写收件人、正确的手机号、所在地区和详细地址");
                StringBuilder word = new StringBuilder();
                for (String n : region) if (n != null) word.append(n).append(' ');
                if (!a.has("usad_id")) {
                    a.addProperty("usad_id", String.valueOf(++nextId));
                    a.addProperty("owner", phone);
                    a.addProperty("usad_default", address(phone, null) == null ? 1 : 2);
                    list("addresses").add(a);
                }
                a.addProperty("usad_province_id", Integer.parseInt(province));
                a.addProperty("usad_city_id", city.matches("\\d+") ? Integer.parseInt(city) : 0);
                a.addProperty("usad_prefecture_id", prefecture.matches("\\d+") ? Integer.parseInt(prefecture) : 0);
                a.addProperty("usad_username", r.p("username"));
                a.addProperty("usad_phone", r.p("phone"));
                a.addProperty("usad_address", r.p("address"));
                a.addProperty("usad_word", word + r.p("address"));
                JsonObject id = new JsonObject(); // the old address screen (MineAddressNew) reads the new address's id
                id.addProperty("order_id", s(a, "usad_id"));
                return api.ok(ep.endsWith("add") ? id : null, ep.endsWith("add") ? "新增地址成功" : "地址已保存");
            }
            case "address/delete": {
                JsonObject a = address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                list("addresses").remove(a);
                return api.ok(null, "地址已删除");
            }
            case "address/set_default": {
                JsonObject a = address(phone, r.p("id"));
                if (a == null) return api.fail(1, "地址不存在");
                for (JsonObject e : mine("addresses", phone)) e.addProperty("usad_default", e == a ? 1 : 2);
                return api.ok(null, "已设为默认地址");
            }
            case "order/confirm_pay":
            case "chLklPay/recharge": { // pay_way 1 微信 2 支付宝 3 银联 4/5 网页
                String sn = ep.startsWith("chLklPay") ? "lakalaPay" + r.p("terminal_no") : r.p("order_sn");
                JsonObject order = api.payOrders.get(sn);
                if (order == null || !phone.equals(s(order, "phone"))) return api.fail(1, "订单不存在");
                if (order.has("paid") && order.get("paid").getAsBoolean()) return api.fail(1, "订单已支付");
                if ("cancelled".equals(s(order, "status"))) return api.fail(1, "订单已取消");
                if (!r.p("pay_way").matches("[1-5]|11|21")) return api.fail(1, "请选择支付方式");
                // Every payment field here is made up at random (hex strings and digits) instead
                // of being obtained from WeChat Pay, Alipay or UnionPay, as a real backend must do
                // before the app's payment SDKs can use them, so those SDKs cannot complete a
                // payment with these values.
                JsonObject data = new JsonObject(), share = new JsonObject();
                data.addProperty("timestamp", String.valueOf(now()));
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
            case "distributor/goods_detail": {
                JsonObject g = find("goods", "dbgd_id", r.p("dbgd_id"));
                if (g == null) g = find("packs", "dbgd_id", r.p("dbgd_id")); // 会员升级礼包的商品页
                if (g == null) return api.fail(1, "商品不存在或已下架");
                JsonObject sup = find("suppliers", "id", s(g, "seller")), goods = g.deepCopy(), shop = shop(phone);
                for (String k : new String[]{"seller", "cid", "fare", "add_time", "collect_count", "is_foreign"}) goods.remove(k);
                goods.addProperty("dbgd_seller_id", s(g, "seller"));
                goods.addProperty("dbgd_content", "http://good.shop.example/detail/" + s(g, "dbgd_id") + ".html");
                goods.addProperty("share_url", "http://good.shop.example/goods?dbgd_id=" + s(g, "dbgd_id"));
                goods.addProperty("brokerage_str", s(g, "dbgd_profit"));
                put(goods, sup, "company_name=name", "company_tbimages=tbimage", "company_qq=qq", "supplier_phone=phone", "province", "city");
                goods.addProperty("is_follow", follow(phone, "1", s(g, "dbgd_id")) == null ? 0 : 1);
                goods.addProperty("store_is_follow", follow(phone, "3", s(g, "seller")) == null ? 0 : 1);
                JsonObject listed = shop == null ? null : findIn(shop.getAsJsonArray("goods"), "good_id", s(g, "dbgd_id"));
                goods.addProperty("goods_grounding", listed == null ? -1 : listed.get("gid").getAsInt());
                List<JsonObject> cs = comments(s(g, "dbgd_id"), "");
                JsonObject data = new JsonObject(), comment = new JsonObject();
                data.add("goods", goods);
                data.addProperty("ft_name", amount(g.get("fare").getAsDouble()) == 0 ? "包邮" : "运费 " + s(g, "fare") + " 元");
                comment.addProperty("comment_num", cs.size());
                if (!cs.isEmpty()) comment.add("comment_first", cs.get(0));
                data.add("comment_list", comment);
                return api.ok(data);
            }
            case "distributor/get_comment": { // type 1 好评 2 中评 3 差评，不传为全部
                if (find("goods", "dbgd_id", r.p("good_id")) == null && find("packs", "dbgd_id", r.p("good_id")) == null) return api.fail(1, "商品不存在");
                return api.ok(Api.page(array(comments(r.p("good_id"), r.p("type"))), r, 10));
            }
            case "mall/follow":
            case "mall/follow_del": { // ftype 1 商品，3 店铺
                String ftype = r.p("ftype"), fid = r.p("fid");
                if (!"1".equals(ftype) && !"3".equals(ftype)) return api.fail(1, "收藏类型错误");
                if (find("1".equals(ftype) ? "goods" : "suppliers", "1".equals(ftype) ? "dbgd_id" : "id", fid) == null)
                    return api.fail(1, "收藏的对象不存在");
                JsonObject f = follow(phone, ftype, fid);
                if (ep.endsWith("del")) {
                    if (f == null) return api.fail(1, "尚未收藏");
                    list("follows").remove(f);
                    return api.ok(null, "已取消收藏");
                }
                if (f != null) return api.fail(1, "已经收藏过了");
                f = new JsonObject();
                f.addProperty("phone", phone);
                f.addProperty("ftype", ftype);
                f.addProperty("fid", fid);
                f.addProperty("time", now());
                list("follows").add(f);
                return api.ok(null, "收藏成功");
            }
            case "mall/index": { // 商城首页：分类标签，销量最高的做轮播，供应商店铺图标，推荐商品
                List<JsonObject> hot = new ArrayList<>();
                for (JsonElement e : list("goods")) hot.add(e.getAsJsonObject());
                hot.sort(Comparator.comparingInt((JsonObject g) -> g.get("sold_num").getAsInt()).reversed());
                JsonArray tabs = new JsonArray(), banners = new JsonArray(), menu = new JsonArray(), recom = new JsonArray();
                JsonObject data = new JsonObject(), rec = new JsonObject(), more = new JsonObject(), tab = new JsonObject();
                tab.addProperty("tab_text", "推荐");
                tab.addProperty("tab_link", "");
                tabs.add(tab);
                for (JsonElement e : list("suppliers")) {
                    JsonObject sup = e.getAsJsonObject(), m = new JsonObject();
                    for (JsonElement c : sup.getAsJsonArray("categories")) {
                        JsonObject t = new JsonObject();
                        t.addProperty("tab_text", s(c.getAsJsonObject(), "cname"));
                        t.addProperty("tab_link", "http://h5.mall.example/category/" + s(c.getAsJsonObject(), "cid") + ".html");
                        tabs.add(t);
                    }
                    m.addProperty("ico", s(sup, "tbimage"));
                    m.addProperty("link", "http://store.shop.example/shop?sid=" + s(sup, "id"));
                    menu.add(m);
                }
                for (JsonObject g : hot) {
                    JsonObject b = new JsonObject(), l = new JsonObject();
                    String link = "http://good.shop.example/goods?dbgd_id=" + s(g, "dbgd_id");
                    b.addProperty("image", g.getAsJsonArray("dbgd_images").get(0).getAsString());
                    b.addProperty("link", link);
                    if (banners.size() < 3) banners.add(b);
                    put(l, g, "name=dbgd_name", "image=dbgd_tbimage");
                    l.addProperty("link", link);
                    if (recom.size() < 4) recom.add(l);
                }
                for (String link : new String[]{"http://h5.mall.example/new.html", "http://h5.mall.example/category.html"}) { // the fourth icon opens the categories
                    JsonObject m = new JsonObject();
                    m.addProperty("ico", "http://img.shop.example/menu/" + link.replaceAll(".*/|\\.html", "") + ".png");
                    m.addProperty("link", link);
                    if (menu.size() < 4) menu.add(m);
                }
                more.addProperty("text", "进店逛逛");
                more.addProperty("link", "http://store.shop.example/shop?sid=" + s(hot.get(0), "seller"));
                more.addProperty("display", "1");
                rec.addProperty("title", "热销推荐");
                rec.add("more", more);
                rec.add("list", recom);
                data.add("tabs", tabs);
                data.add("banners", banners);
                data.add("menu", menu);
                data.add("recommendation", rec);
                return api.ok(data);
            }
            case "mall/index_goods": { // 商城首页商品，新上架的在前
                JsonArray goods = new JsonArray();
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : list("goods")) all.add(e.getAsJsonObject());
                all.sort(Comparator.comparingLong((JsonObject g) -> g.get("add_time").getAsLong()).reversed());
                for (JsonObject g : all) {
                    JsonObject o = new JsonObject();
                    put(o, g, "dbgd_id", "dbgd_index_image=dbgd_tbimage", "dbgd_name", "dbgd_price", "dbgd_old_price", "dbgd_profit");
                    o.addProperty("share_url", "http://good.shop.example/goods?dbgd_id=" + s(g, "dbgd_id"));
                    goods.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("goods", Api.page(goods, r, 10));
                return api.ok(data);
            }
            case "mall/search": { // type 1 商品 (或 big_cate/small_cate 分类)，2 店铺 (order 0 综合，1 销量)；order 1/2 时间 3/4 销量 5/6 价格 7/8 收藏，奇数降序
                String kw = r.p("keyword"), cate = r.p("big_cate").isEmpty() ? r.p("small_cate") : r.p("big_cate"), order = r.p("order");
                JsonObject data = new JsonObject();
                if ("2".equals(r.p("type"))) {
                    JsonArray stores = new JsonArray();
                    List<JsonObject> sups = new ArrayList<>();
                    for (JsonElement e : list("suppliers")) sups.add(e.getAsJsonObject());
                    if ("1".equals(order)) sups.sort(Comparator.comparingInt((JsonObject sup) -> {
                        int sold = 0;
                        for (JsonElement g : list("goods")) if (s(g.getAsJsonObject(), "seller").equals(s(sup, "id"))) sold += g.getAsJsonObject().get("sold_num").getAsInt();
                        return sold;
                    }).reversed());
                    for (JsonObject sup : sups) {
                        JsonObject o = new JsonObject();
                        if (!s(sup, "name").contains(kw)) continue;
                        put(o, sup, "store_id=id", "user_tbimage=tbimage", "user_nickname=name");
                        o.addProperty("store_score", String.valueOf(fans(sup)));
                        stores.add(o);
                    }
                    data.add("stores", Api.page(stores, r, 20));
                    return api.ok(data);
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : list("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject big = find("categories", "pid", r.p("big_cate"));
                    boolean inBig = big != null && findIn(big.getAsJsonArray("list"), "id", s(g, "cid")) != null;
                    if (s(g, "dbgd_name").contains(kw) && (cate.isEmpty() || cate.equals(s(g, "cid")) || inBig)) found.add(g);
                }
                String key = order.matches("[12]") ? "add_time" : order.matches("[34]") ? "sold_num" : order.matches("[56]") ? "dbgd_price" : order.matches("[78]") ? "collect_count" : null;
                if (key != null) {
                    Comparator<JsonObject> by = Comparator.comparingDouble(g -> g.get(key).getAsDouble());
                    found.sort(Integer.parseInt(order) % 2 == 1 ? by.reversed() : by);
                }
                JsonArray goods = new JsonArray();
                for (JsonObject g : found) goods.add(card(g));
                data.add("goods", Api.page(goods, r, 20));
                return api.ok(data);
            }
            case "mall/shopping_center": { // 购物中心的用户卡片：昵称、头像、默认收货地址
                JsonObject data = new JsonObject(), ads = address(phone, null);
                put(data, me, "user_nickname=name", "user_tbimage=image");
                data.addProperty("user_address", ads == null ? "" : s(ads, "usad_word"));
                return api.ok(data);
            }
            case "category/get_category":
                return api.ok(list("categories"));
            case "collect/my":
            case "collect/del": { // type 1 商品，2 店铺 (收藏的 ftype 1 / 3)
                if (!r.p("type").matches("[12]")) return api.fail(1, "收藏类型错误");
                String ftype = "1".equals(r.p("type")) ? "1" : "3";
                if (ep.endsWith("del")) {
                    JsonObject f = follow(phone, ftype, r.p("id"));
                    if (f == null) return api.fail(1, "尚未收藏");
                    list("follows").remove(f);
                    return api.ok(null, "已取消收藏");
                }
                List<JsonObject> out = new ArrayList<>(); // newest first
                for (JsonObject f : mine("follows", phone)) {
                    if (!ftype.equals(s(f, "ftype"))) continue;
                    JsonObject o = new JsonObject(), g = "1".equals(ftype) ? find("goods", "dbgd_id", s(f, "fid")) : find("suppliers", "id", s(f, "fid"));
                    if ("1".equals(ftype)) put(o, g, "id=dbgd_id", "image=dbgd_tbimage", "price=dbgd_price", "name=dbgd_name");
                    else put(o, g, "user_id=id", "user_tbimage=tbimage", "user_nickname=name");
                    out.add(0, o);
                }
                return api.ok(Api.page(array(out), r, 20));
            }
            case "supplier/index": {
                JsonObject sup = find("suppliers", "id", r.p("sid"));
                if (sup == null) return api.fail(1, "店铺不存在");
                JsonObject store = new JsonObject(), data = new JsonObject();
                store.addProperty("name", s(sup, "name"));
                store.addProperty("tbimage", s(sup, "tbimage"));
                store.addProperty("follow_num", String.valueOf(fans(sup)));
                store.addProperty("is_follow", follow(phone, "3", s(sup, "id")) == null ? 0 : 1);
                store.add("images", sup.get("images"));
                store.addProperty("share_url", "http://store.shop.example/shop?sid=" + s(sup, "id"));
                store.addProperty("share_title", s(sup, "name"));
                store.addProperty("share_desc", s(sup, "story"));
                data.add("store", store);
                return api.ok(data);
            }
            case "supplier/all_goods":
            case "supplier/new_goods":
            case "supplier/category_goods": {
                JsonObject sup = find("suppliers", "id", r.p("sid"));
                if (sup == null) return api.fail(1, "店铺不存在");
                String cid = r.p("cid"), kw = r.p("keyword");
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement e : list("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (s(g, "seller").equals(s(sup, "id")) && s(g, "dbgd_name").contains(kw)
                            && (cid.isEmpty() || "0".equals(cid) || cid.equals(s(g, "cid")))) goods.add(g);
                }
                // order: 1 最新，2/3 销量 多/少，4/5 价格 低/高，6/7 收藏 多/少
                String order = ep.endsWith("new_goods") ? "1" : r.p("order");
                String key = order.matches("[23]") ? "sold_num" : order.matches("[45]") ? "dbgd_price" : order.matches("[67]") ? "collect_count" : "add_time";
                Comparator<JsonObject> by = Comparator.comparingDouble(g -> g.get(key).getAsDouble());
                goods.sort(order.matches("3|4|7") ? by : by.reversed());
                JsonArray cards = new JsonArray();
                for (JsonObject g : goods) cards.add(card(g));
                JsonArray page = Api.page(cards, r, 20);
                JsonObject data = new JsonObject();
                if (ep.endsWith("all_goods")) return api.ok(page);
                if (ep.endsWith("new_goods")) data.add("list", page);
                else {
                    data.add("categoris", sup.get("categories"));
                    data.add("goods_list", page);
                }
                return api.ok(data);
            }
            case "supply/supplier_store": { // type 1 最新上架，2 精选 (收藏多的)，3 特惠 (折扣大的)，不传为全部；第 1 页带店铺信息
                JsonObject sup = find("suppliers", "id", r.p("seller_id"));
                if (sup == null) return api.fail(1, "供应商不存在");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : list("goods")) if (s(e.getAsJsonObject(), "seller").equals(s(sup, "id"))) mine.add(e.getAsJsonObject());
                String type = r.p("type");
                if (type.equals("1")) mine.sort(Comparator.comparingLong((JsonObject g) -> g.get("add_time").getAsLong()).reversed());
                if (type.equals("2")) mine.sort(Comparator.comparingInt((JsonObject g) -> g.get("collect_count").getAsInt()).reversed());
                if (type.equals("3")) mine.sort(Comparator.comparingDouble(g -> g.get("dbgd_price").getAsDouble() / g.get("dbgd_old_price").getAsDouble()));
                JsonArray goods = new JsonArray();
                for (JsonObject g : mine) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g.get("dbgd_id").getAsInt());
                    put(o, g, "image=dbgd_tbimage", "name=dbgd_name", "brokerage=dbgd_profit", "price=dbgd_price");
                    goods.add(o);
                }
                goods = Api.page(goods, r, 20);
                if (!"1".equals(r.p("page")) && !r.p("page").isEmpty()) return api.ok(goods);
                JsonObject data = new JsonObject();
                data.addProperty("name", s(sup, "name"));
                data.addProperty("fans", String.valueOf(fans(sup)));
                data.addProperty("collected", follow(phone, "3", s(sup, "id")) == null ? 0 : 1);
                data.addProperty("goodsurl", "http://store.shop.example/shop?sid=" + s(sup, "id"));
                put(data, sup, "image=tbimage", "story", "company");
                data.addProperty("share", "http://store.shop.example/shop?sid=" + s(sup, "id"));
                data.add("goods", goods);
                return api.ok(data);
            }
            case "supply/collect_store": { // 收藏与取消收藏交替
                JsonObject sup = find("suppliers", "id", r.p("seller_id"));
                if (sup == null) return api.fail(1, "供应商不存在");
                JsonObject f = follow(phone, "3", s(sup, "id"));
                boolean collect = f == null;
                if (!collect) list("follows").remove(f);
                else {
                    f = new JsonObject();
                    f.addProperty("phone", phone);
                    f.addProperty("ftype", "3");
                    f.addProperty("fid", s(sup, "id"));
                    f.addProperty("time", now());
                    list("follows").add(f);
                }
                JsonObject data = new JsonObject();
                data.addProperty("result", 1);
                return api.ok(data, collect ? "收藏成功" : "已取消收藏");
            }
            case "store/store_open": {
                if (shop(phone) != null) return api.fail(1, "您已开过店铺");
                if (r.p("name").isEmpty() || r.p("logo").isEmpty()) return api.fail(1, "店铺LOGO和名称必须填写");
                if ("1".equals(r.p("notice_flag")) && r.p("notice").isEmpty()) return api.fail(1, "开启公告时必须填写公告内容");
                JsonObject shop = new JsonObject();
                shop.addProperty("sid", String.valueOf(++nextId));
                shop.addProperty("owner", phone);
                for (String k : new String[]{"name", "logo", "phone", "address", "province_id", "city_id", "prefecture_id", "notice", "notice_flag"})
                    shop.addProperty(k, r.p(k));
                shop.addProperty("add_time", now());
                shop.add("goods", new JsonArray());
                shop.add("images", new JsonArray()); // no banners, the first sign and list style, no visitors yet (my store, StoreApi)
                shop.addProperty("signs", 1);
                shop.addProperty("list", 1);
                shop.addProperty("visitors", 0);
                list("shops").add(shop);
                me.addProperty("sid", s(shop, "sid"));
                JsonObject data = new JsonObject();
                data.addProperty("sid", s(shop, "sid"));
                return api.ok(data, "店铺创建成功");
            }
            case "distributor/goods_distributor": { // 上架 / 进货到我的店铺
                JsonObject shop = shop(phone), g = find("goods", "dbgd_id", r.p("goods"));
                if (shop == null) return api.fail(1, "请先开通店铺");
                if (g == null) return api.fail(1, "商品不存在或已下架");
                if (findIn(shop.getAsJsonArray("goods"), "good_id", s(g, "dbgd_id")) != null) return api.fail(1, "该商品已在您的店铺中");
                JsonObject item = new JsonObject();
                item.addProperty("gid", ++nextId);
                item.addProperty("good_id", s(g, "dbgd_id"));
                item.addProperty("price", s(g, "dbgd_price"));
                item.addProperty("add_time", now());
                item.addProperty("ground", 1); // 1 在售 2 下架; index / recommand 1 橱窗 / 推荐, 2 否 (my store, StoreApi)
                item.addProperty("index", 2);
                item.addProperty("recommand", 2);
                shop.getAsJsonArray("goods").add(item);
                JsonObject data = new JsonObject();
                data.addProperty("gid", item.get("gid").getAsInt());
                return api.ok(data, "上架成功");
            }
            default:
                return cart(ep, r, me);
        }
    }

    /** The cart, ordering and orders. */
    private Api.Reply cart(String ep, Api.Req r, JsonObject me) throws Exception {
        String phone = s(me, "phone");
        switch (ep) {
            case "mall/incart": {
                JsonObject g = find("goods", "dbgd_id", r.p("good_id"));
                if (g == null) return api.fail(1, "商品不存在或已下架");
                if (sku(g, r.p("sku_id")) == null) return api.fail(1, "请选择商品属性");
                int q = r.p("quantity").matches("\\d+") ? Integer.parseInt(r.p("quantity")) : 0;
                JsonObject c = null;
                for (JsonObject e : mine("carts", phone))
                    if (s(e, "good_id").equals(s(g, "dbgd_id")) && s(e, "sku_id").equals(r.p("sku_id"))) c = e;
                int total = q + (c == null ? 0 : c.get("quantity").getAsInt());
                if (q < 1) return api.fail(1, "购买数量至少为 1");
                if (total > g.get("dbgd_num").getAsInt()) return api.fail(401010, "库存不足，最多可购买 " + g.get("dbgd_num").getAsInt() + " 件");
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("cart_id", String.valueOf(++nextId));
                    c.addProperty("owner", phone);
                    c.addProperty("good_id", s(g, "dbgd_id"));
                    c.addProperty("sku_id", r.p("sku_id"));
                    list("carts").add(c);
                }
                c.addProperty("quantity", total);
                return api.ok(null, "添加成功");
            }
            case "mall/cart_new": { // 按店铺分组；无货的商品为失效
                JsonArray valid = new JsonArray(), unuse = new JsonArray();
                List<JsonObject> carts = mine("carts", phone);
                java.util.Collections.reverse(carts); // 新加入的在前
                for (JsonObject c : carts) {
                    JsonObject g = find("goods", "dbgd_id", s(c, "good_id")), sku = sku(g, s(c, "sku_id")), item = new JsonObject();
                    item.addProperty("cart_id", s(c, "cart_id"));
                    put(item, g, "good_id=dbgd_id", "good_name=dbgd_name", "tbimage=dbgd_tbimage");
                    item.addProperty("spec", spec(g, sku));
                    if (g.get("dbgd_num").getAsInt() < 1) {
                        unuse.add(item);
                        continue;
                    }
                    item.addProperty("price", price(g, sku));
                    item.addProperty("quantity", c.get("quantity").getAsInt());
                    item.addProperty("sku_id", s(c, "sku_id"));
                    JsonObject store = findIn(valid, "store_id", s(g, "seller"));
                    if (store == null) {
                        store = new JsonObject();
                        store.addProperty("store_id", s(g, "seller"));
                        store.addProperty("store_name", s(find("suppliers", "id", s(g, "seller")), "name"));
                        store.add("good", new JsonArray());
                        valid.add(store);
                    }
                    store.getAsJsonArray("good").add(item);
                }
                JsonObject data = new JsonObject();
                data.add("list", valid);
                data.add("unuse", unuse);
                return api.ok(data);
            }
            case "mall/save_cart_edit": { // cart_list [{cart_id, sku_id, quantity}]; 超出库存的改为最大可购买数 (401010)
                JsonArray edits = JsonParser.parseString(r.p("cart_list").isEmpty() ? "[]" : r.p("cart_list")).getAsJsonArray(), out = new JsonArray();
                for (JsonElement e : edits) {
                    JsonObject edit = e.getAsJsonObject(), c = cartItem(phone, s(edit, "cart_id"));
                    if (c == null) return api.fail(1, "购物车中没有该商品");
                    JsonObject g = find("goods", "dbgd_id", s(c, "good_id")), sku = sku(g, s(edit, "sku_id"));
                    if (sku == null) return api.fail(1, "请选择商品属性");
                    int q = Math.max(1, edit.get("quantity").getAsInt()), max = g.get("dbgd_num").getAsInt(), code = q > max ? 401010 : 0;
                    c.addProperty("quantity", Math.min(q, max));
                    c.addProperty("sku_id", s(edit, "sku_id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("code", code);
                    o.addProperty("cart_id", s(c, "cart_id"));
                    o.addProperty("quantity", c.get("quantity").getAsInt());
                    o.addProperty("spec", spec(g, sku));
                    o.addProperty("sku_id", s(c, "sku_id"));
                    o.addProperty("price", price(g, sku));
                    out.add(o);
                }
                return api.ok(out, "修改成功");
            }
            case "mall/cart_del_good": { // "0" 清空，多个以逗号分隔
                List<JsonObject> gone = new ArrayList<>();
                for (String id : r.p("cart_id").split(",")) {
                    if ("0".equals(id)) gone.addAll(mine("carts", phone));
                    else if (cartItem(phone, id) != null) gone.add(cartItem(phone, id));
                    else return api.fail(1, "购物车中没有该商品");
                }
                for (JsonObject c : gone) list("carts").remove(c);
                return api.ok(null, "删除成功");
            }
            case "mall/cart_get_sku": {
                JsonObject g = find("goods", "dbgd_id", r.p("good_id"));
                if (g == null) return api.fail(1, "商品不存在或已下架");
                JsonObject data = new JsonObject();
                data.add("spec_text", g.get("spec_text"));
                data.add("sku", g.get("sku"));
                data.addProperty("tbimage", s(g, "dbgd_tbimage"));
                data.addProperty("good_num", g.get("dbgd_num").getAsInt());
                return api.ok(data);
            }
            case "coupon/index": { // 我的可用优惠券，supplier_id 为该店可用的
                JsonArray list = new JsonArray();
                for (JsonObject c : mine("coupons", phone)) {
                    if (!usable(c, r.p("supplier_id"), -1)) continue;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"cid", "name", "value", "need", "stime", "etime"}) o.addProperty(k, s(c, k));
                    list.add(o);
                }
                return api.ok(Api.page(list, r, 10));
            }
            case "order/confirm_order":
            case "order/chg_num":
            case "order/pay_order": {
                List<JsonObject> lines = new ArrayList<>(); // {cart_id?, goods, sku, quantity, store_id, remark, coupon_id}
                if (r.p("cart_ids").isEmpty()) {
                    JsonObject g = find("goods", "dbgd_id", r.p("good_id")), sku = sku(g, r.p("sku_id"));
                    if (g == null) return api.fail(1, "商品不存在或已下架");
                    if (sku == null) return api.fail(1, "请选择商品属性");
                    lines.add(line(g, sku, r.p("quantity").matches("\\d+") ? Integer.parseInt(r.p("quantity")) : 0, null, r.p("remark"), ""));
                } else for (JsonElement e : JsonParser.parseString(r.p("cart_ids")).getAsJsonArray()) {
                    JsonObject store = e.getAsJsonObject();
                    for (JsonElement ce : store.getAsJsonArray("goods")) {
                        JsonObject c = cartItem(phone, s(ce.getAsJsonObject(), "cart_id"));
                        if (c == null) return api.fail(1, "购物车中没有该商品");
                        JsonObject g = find("goods", "dbgd_id", s(c, "good_id"));
                        lines.add(line(g, sku(g, s(c, "sku_id")), c.get("quantity").getAsInt(), s(c, "cart_id"), s(store, "remark"), s(store, "coupon_id")));
                    }
                }
                String stockMsg = null; // chg_num above the stock: the largest possible quantity, with the stock message (401010)
                for (JsonObject l : lines) {
                    int q = l.get("quantity").getAsInt(), max = l.getAsJsonObject("goods").get("dbgd_num").getAsInt();
                    if (q < 1) return api.fail(1, "购买数量至少为 1");
                    if (q > max && (max < 1 || !ep.endsWith("chg_num"))) return api.fail(401010, "库存不足，最多可购买 " + max + " 件");
                    if (q > max) {
                        l.addProperty("quantity", max);
                        stockMsg = "库存不足，最多可购买 " + max + " 件";
                    }
                }
                JsonArray stores = stores(lines, phone, r.p("coupon_id"));
                if (stores == null) return api.fail(1, "优惠券不可用");
                double total = 0;
                for (JsonElement e : stores) total += amount(e.getAsJsonObject().get("pay").getAsDouble());
                if (ep.endsWith("chg_num")) {
                    JsonObject st = stores.get(0).getAsJsonObject(), data = new JsonObject();
                    data.addProperty("quantity", st.get("store_quantity").getAsInt());
                    data.addProperty("fare", s(st, "store_fare"));
                    data.addProperty("store_amount", s(st, "store_amount"));
                    data.add("coupon", st.get("coupon"));
                    data.addProperty("order_amount", money(total));
                    return stockMsg == null ? withNulls(data) : withNulls(401010, stockMsg, data);
                }
                boolean foreign = false;
                for (JsonObject l : lines) foreign |= l.getAsJsonObject("goods").get("is_foreign").getAsInt() == 1;
                if (ep.endsWith("confirm_order")) {
                    JsonObject data = new JsonObject(), ads = address(phone, null);
                    if (ads != null) data.add("address", ads);
                    data.addProperty("is_foreign", foreign ? 1 : 0);
                    data.addProperty("last_idcode", s(me, "last_idcode"));
                    data.addProperty("order_amount", money(total));
                    for (JsonElement e : stores) e.getAsJsonObject().remove("pay");
                    data.add("store", stores);
                    return withNulls(data); // a shop without a usable coupon has "coupon": null
                }
                JsonObject ads = address(phone, r.p("usad_id"));
                if (ads == null) return api.fail(1, "请先设置收货地址");
                if (foreign && !r.p("idcode").matches("\\d{17}[\\dXx]")) return api.fail(1, "海外商品必须输入正确的身份证号码");
                if (foreign) me.addProperty("last_idcode", r.p("idcode"));
                String sn = "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + api.digits(3);
                StringBuilder title = new StringBuilder();
                for (JsonElement e : stores) {
                    JsonObject st = e.getAsJsonObject(), o = new JsonObject(), addr = new JsonObject();
                    o.addProperty("order_id", String.valueOf(++nextId));
                    o.addProperty("order_trade_sn", sn);
                    o.addProperty("owner", phone);
                    o.addProperty("store_id", s(st, "store_id"));
                    o.addProperty("status", 1);
                    JsonArray items = new JsonArray();
                    for (JsonObject l : lines) {
                        JsonObject g = l.getAsJsonObject("goods");
                        if (!s(g, "seller").equals(s(st, "store_id"))) continue;
                        JsonObject it = new JsonObject();
                        it.addProperty("good_id", s(g, "dbgd_id"));
                        it.addProperty("sku_id", s(l.getAsJsonObject("sku"), "sku_id"));
                        it.addProperty("quantity", l.get("quantity").getAsInt());
                        it.addProperty("price", price(g, l.getAsJsonObject("sku")));
                        it.addProperty("spec", spec(g, l.getAsJsonObject("sku")));
                        items.add(it);
                        g.addProperty("dbgd_num", g.get("dbgd_num").getAsInt() - l.get("quantity").getAsInt());
                        if (l.has("cart_id")) list("carts").remove(cartItem(phone, s(l, "cart_id")));
                        if (title.length() == 0) title.append(s(g, "dbgd_name"));
                    }
                    o.add("goods", items);
                    o.addProperty("fare", s(st, "store_fare"));
                    JsonObject coupon = st.get("coupon").isJsonNull() ? null : st.getAsJsonObject("coupon");
                    o.addProperty("coupon_value", coupon == null ? "" : s(coupon, "coupon_value"));
                    o.addProperty("coupon_id", coupon == null ? "" : s(coupon, "coupon_id"));
                    if (coupon != null) find("coupons", "cid", s(coupon, "coupon_id")).addProperty("used", 1);
                    o.addProperty("total", money(st.get("pay").getAsDouble()));
                    o.addProperty("remark", s(st, "remark"));
                    put(addr, ads, "name=usad_username", "phone=usad_phone", "word=usad_word");
                    o.add("address", addr);
                    o.addProperty("pay_way", "");
                    o.addProperty("add_time", now());
                    o.addProperty("close_time", now() + 24 * 3600);
                    for (String k : new String[]{"pay_time", "send_time", "confirm_time"}) o.addProperty(k, 0);
                    list("orders").add(o);
                }
                JsonObject pay = payOrder(find("orders", "order_trade_sn", sn));
                pay.addProperty("title", title + (lines.size() > 1 ? " 等 " + lines.size() + " 件商品" : ""));
                pay.addProperty("amount", money(total));
                JsonObject data = new JsonObject();
                data.addProperty("order_sn", sn);
                data.addProperty("store_id", s(stores.get(0).getAsJsonObject(), "store_id"));
                return api.ok(data, "订单已生成");
            }
            default:
                return orders(ep, r, me);
        }
    }

    /** The user's orders and refunds. */
    private Api.Reply orders(String ep, Api.Req r, JsonObject me) {
        String phone = s(me, "phone");
        if (!ep.matches("order/(order_manage|order_info|order_cancel|order_remind|confirm_receive|order_delete|view_express|order_comment)|refund/.*")) return null;
        if (ep.equals("order/order_manage")) { // schedule 1-4 为该状态，5 退款中，7 退款完成，不传为全部
            JsonArray list = new JsonArray();
            List<JsonObject> mine = mine("orders", phone);
            mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("add_time").getAsLong()).reversed());
            for (JsonObject o : mine) {
                int st = o.get("status").getAsInt();
                if (o.has("deleted") || !r.p("schedule").isEmpty() && !r.p("schedule").equals(String.valueOf(st))) continue;
                JsonObject sup = find("suppliers", "id", s(o, "store_id")), out = new JsonObject(), share = new JsonObject();
                out.addProperty("order_id", s(o, "order_id"));
                out.addProperty("order_trade_sn", s(o, "order_trade_sn"));
                out.addProperty("order_schedule", st);
                out.addProperty("order_total_price", s(o, "total"));
                out.addProperty("order_is_gift_order", "0");
                out.addProperty("order_fare", s(o, "fare"));
                int n = 0;
                for (JsonElement it : o.getAsJsonArray("goods")) n += it.getAsJsonObject().get("quantity").getAsInt();
                out.addProperty("order_all_num", String.valueOf(n));
                out.addProperty("store_id", s(o, "store_id"));
                out.addProperty("store_name", s(sup, "name"));
                out.addProperty("company_qq", s(sup, "qq"));
                share.addProperty("share_title", s(sup, "name"));
                share.addProperty("share_url", "http://wap.shop.example/order/" + s(o, "order_trade_sn"));
                out.add("share_info", share);
                out.add("goods", goods(o));
                list.add(out);
            }
            return api.ok(Api.page(list, r, 20));
        }
        JsonObject o = find("orders", "order_id", r.p("order_id"));
        if (o == null || !phone.equals(s(o, "owner")) || o.has("deleted")) return api.fail(1, "订单不存在");
        int st = o.get("status").getAsInt();
        JsonObject sup = find("suppliers", "id", s(o, "store_id")), refund = o.getAsJsonObject("refund");
        switch (ep) {
            case "order/order_info": {
                JsonObject d = new JsonObject(), addr = o.getAsJsonObject("address");
                put(d, addr, "order_pickup_username=name", "order_pickup_phone=phone", "order_pickup_address_word=word");
                put(d, o, "order_fare=fare", "coupon_value", "order_pay_way=pay_way", "order_remark=remark", "order_total_price=total",
                        "order_trade_no=order_trade_sn");
                d.addProperty("order_status", st);
                d.addProperty("company_qq", s(sup, "qq"));
                d.addProperty("company_telephone", s(sup, "phone"));
                d.addProperty("store_id", s(o, "store_id"));
                for (String k : new String[]{"add", "close", "pay", "send", "confirm"}) d.addProperty("order_" + k + "_time", o.get(k + "_time").getAsLong());
                d.add("goods", goods(o));
                return api.ok(d);
            }
            case "order/order_cancel": { // cid 取消原因
                if (st != 1) return api.fail(1, "只有待付款的订单可以取消");
                if (!r.p("cid").matches("[1-4]|9")) return api.fail(1, "请选择取消原因");
                o.addProperty("status", 6);
                o.addProperty("close_time", now());
                o.addProperty("cancel_reason", r.p("cid"));
                for (JsonElement it : o.getAsJsonArray("goods")) {
                    JsonObject g = find("goods", "dbgd_id", s(it.getAsJsonObject(), "good_id"));
                    g.addProperty("dbgd_num", g.get("dbgd_num").getAsInt() + it.getAsJsonObject().get("quantity").getAsInt());
                }
                if (!s(o, "coupon_id").isEmpty()) find("coupons", "cid", s(o, "coupon_id")).addProperty("used", 0);
                boolean open = false;
                for (JsonElement e : list("orders"))
                    open |= s(e.getAsJsonObject(), "order_trade_sn").equals(s(o, "order_trade_sn")) && e.getAsJsonObject().get("status").getAsInt() == 1;
                if (!open && api.payOrders.containsKey(s(o, "order_trade_sn"))) api.payOrders.get(s(o, "order_trade_sn")).addProperty("status", "cancelled");
                return api.ok(null, "订单已取消");
            }
            case "order/order_remind":
                if (st != 2) return api.fail(1, "只有待发货的订单可以提醒发货");
                o.addProperty("reminded", o.has("reminded") ? o.get("reminded").getAsInt() + 1 : 1);
                return api.ok(null, "已提醒卖家发货");
            case "order/confirm_receive":
                if (st != 3) return api.fail(1, "只有已发货的订单可以确认收货");
                o.addProperty("status", 4);
                o.addProperty("confirm_time", now());
                return api.ok(null, "确认收货成功");
            case "order/order_delete":
                if (st < 4 || st == 5) return api.fail(1, "进行中的订单不能删除");
                o.addProperty("deleted", 1);
                return api.ok(null, "订单已删除");
            case "order/view_express": {
                JsonObject ex = o.getAsJsonObject("express");
                if (ex == null) return api.fail(1, "该订单还没有物流信息");
                JsonObject data = new JsonObject();
                data.addProperty("status", ex.get("status").getAsInt());
                data.addProperty("order", s(ex, "name")); // the app shows "order" as the company, "name" as the waybill number
                data.addProperty("name", s(ex, "number"));
                JsonArray trail = new JsonArray(); // 新的在前
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (JsonElement e : ex.getAsJsonArray("trail")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("content", s(e.getAsJsonObject(), "content"));
                    t.addProperty("time", f.format(new Date(e.getAsJsonObject().get("time").getAsLong() * 1000)));
                    trail.add(t);
                }
                JsonArray newest = new JsonArray();
                for (int i = trail.size() - 1; i >= 0; i--) newest.add(trail.get(i));
                data.add("data", newest);
                return api.ok(data);
            }
            case "order/order_comment": { // comment_list {comments:"[{good_id,sku_id,comment,com_type,imgs}]", isanonymous, *_star}
                if (st != 4) return api.fail(1, "该订单不能评价");
                JsonObject list = JsonParser.parseString(r.p("comment_list").isEmpty() ? "{}" : r.p("comment_list")).getAsJsonObject();
                for (String k : new String[]{"describe_star", "logistics_star", "service_star"})
                    if (!s(list, k).matches("[1-5]")) return api.fail(1, "请为店铺打分");
                JsonElement cs = list.get("comments");
                JsonArray comments = cs == null ? new JsonArray() : cs.isJsonArray() ? cs.getAsJsonArray() : JsonParser.parseString(cs.getAsString()).getAsJsonArray();
                for (JsonElement e : comments) {
                    JsonObject c = e.getAsJsonObject(), g = find("goods", "dbgd_id", s(c, "good_id")), out = new JsonObject();
                    if (g == null) return api.fail(1, "评价的商品不在订单中");
                    JsonArray images = new JsonArray();
                    for (String img : s(c, "imgs").split("[|,]")) if (!img.isEmpty()) images.add(img.startsWith("http") ? img : "http://img.shop.example" + img);
                    int type = s(c, "com_type").isEmpty() ? 1 : c.get("com_type").getAsInt(); // 1 好评 2 中评 3 差评
                    out.addProperty("good_id", s(g, "dbgd_id"));
                    out.addProperty("star", type == 1 ? 5 : type == 2 ? 3 : 1);
                    out.addProperty("user_nickname", "1".equals(s(list, "isanonymous")) ? "匿名用户" : s(me, "name"));
                    out.addProperty("user_headimgurl", s(me, "image"));
                    out.addProperty("gdc_contents", s(c, "comment").isEmpty() ? "用户未填写评价内容" : s(c, "comment"));
                    out.add("gdc_images", images);
                    out.addProperty("gdc_create_time", String.valueOf(now()));
                    out.addProperty("gdc_spec_text", spec(g, sku(g, s(c, "sku_id"))));
                    list("comments").add(out);
                }
                o.addProperty("status", 10);
                o.add("stars", list);
                return api.ok(null, "评价成功");
            }
            case "refund/apply_for_refund": {
                if (st != 2 && st != 3 && st != 4 && st != 5) return api.fail(1, "该订单不能申请退款");
                JsonObject data = new JsonObject();
                int type = refund == null ? 1 : refund.get("type").getAsInt(), got = refund == null ? 2 : refund.get("has_received").getAsInt();
                boolean sent = (refund == null ? st : refund.get("prev").getAsInt()) >= 3;
                data.add("refund_types", options(new String[]{"仅退款", "退货退款"}, new String[]{"未收到货或与卖家协商一致", "已收到货，需要退回"}, type, sent ? 2 : 1));
                if (sent) data.add("refund_receive", options(new String[]{"已收到货", "未收到货"}, new String[]{"", ""}, got, 2));
                data.addProperty("refund_reason", refund == null ? "" : s(refund, "reason"));
                data.addProperty("refund_amount_limit", s(o, "total"));
                data.addProperty("refund_amount", refund == null ? s(o, "total") : s(refund, "amount"));
                data.addProperty("refund_desc", refund == null ? "" : s(refund, "desc"));
                JsonArray show = new JsonArray(), ids = new JsonArray();
                if (refund != null) for (JsonElement e : refund.getAsJsonArray("images")) {
                    ids.add(e);
                    show.add("http://img.shop.example" + e.getAsString());
                }
                data.add("refund_show_images", show);
                data.add("refund_images", ids);
                return api.ok(data);
            }
            case "refund/submit_refund_info": {
                if (st != 2 && st != 3 && st != 4 && !(st == 5 && "waiting".equals(s(refund, "status")))) return api.fail(1, "该订单不能申请退款");
                int prev = refund == null ? st : refund.get("prev").getAsInt();
                if (!r.p("refund_type").matches("[12]") || "2".equals(r.p("refund_type")) && prev < 3) return api.fail(1, "请选择退款类型");
                if (r.p("refund_reason").isEmpty()) return api.fail(1, "请填写退款原因");
                if (!r.p("refund_amount").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(r.p("refund_amount")) <= 0)
                    return api.fail(1, "退款金额须为大于 0 的数字，最多两位小数");
                if (Double.parseDouble(r.p("refund_amount")) > Double.parseDouble(s(o, "total"))) return api.fail(1, "退款金额不能超过实付金额 " + s(o, "total") + " 元");
                refund = new JsonObject();
                refund.addProperty("type", Integer.parseInt(r.p("refund_type")));
                refund.addProperty("has_received", "1".equals(r.p("refund_has_received")) ? 1 : 2);
                refund.addProperty("reason", r.p("refund_reason"));
                refund.addProperty("amount", money(Double.parseDouble(r.p("refund_amount"))));
                refund.addProperty("desc", r.p("refund_desc"));
                JsonArray images = new JsonArray();
                for (String img : r.p("refund_images").split("\\|")) if (!img.isEmpty()) images.add(img);
                refund.add("images", images);
                refund.addProperty("add_time", now());
                refund.addProperty("status", "waiting");
                refund.addProperty("prev", prev);
                o.add("refund", refund);
                o.addProperty("status", 5);
                return api.ok(null, "退款申请已提交");
            }
            case "refund/refund_details": {
                if (refund == null) return api.fail(1, "该订单没有退款申请");
                String rs = s(refund, "status");
                JsonObject data = new JsonObject();
                String[] state = rs.equals("waiting") ? new String[]{"等待商家处理退款申请", "商家同意或超时未处理，系统将自动退款"}
                        : rs.equals("agreed") ? new String[]{"商家已同意退货", "请寄回商品并填写退货物流单号"}
                        : rs.equals("returned") ? new String[]{"等待商家收货", "商家确认收货后将退款给您"}
                        : new String[]{"退款成功", "退款已原路退回您的付款账户"};
                data.addProperty("status_title_img", "http://img.shop.example/refund/" + rs + ".png");
                data.addProperty("status_title", state[0]);
                data.addProperty("refund_amount", s(refund, "amount"));
                data.addProperty("status_body", state[1]);
                data.addProperty("last_replier_img", rs.equals("waiting") ? s(me, "image") : s(sup, "tbimage"));
                data.addProperty("last_replier", rs.equals("waiting") ? s(me, "name") : s(sup, "name"));
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String applied = f.format(new Date(refund.get("add_time").getAsLong() * 1000));
                JsonArray details = new JsonArray();
                details.add(applied + " 买家申请" + (refund.get("type").getAsInt() == 1 ? "仅退款" : "退货退款") + " " + s(refund, "amount") + " 元");
                if (!rs.equals("waiting")) details.add("商家已同意" + (refund.get("type").getAsInt() == 1 ? "退款" : "退货"));
                if (refund.has("express")) details.add("买家已寄回：" + s(refund.getAsJsonObject("express"), "company") + " " + s(refund.getAsJsonObject("express"), "number"));
                if (rs.equals("refunded")) details.add("退款已到账");
                data.add("status_details", details);
                data.addProperty("supplier_name", s(sup, "name"));
                data.addProperty("supplier_phone", s(sup, "phone"));
                data.addProperty("refund_type", refund.get("type").getAsInt() == 1 ? "仅退款" : "退货退款");
                data.addProperty("refund_reason", s(refund, "reason"));
                data.addProperty("refund_desc", s(refund, "desc"));
                data.addProperty("refund_add_time", applied);
                if (rs.equals("agreed")) {
                    JsonObject btn = new JsonObject();
                    btn.addProperty("btntext", "填写退货物流");
                    btn.addProperty("btnlink", "express_edit");
                    data.add("refundbtn", btn);
                } else if (rs.equals("waiting")) {
                    JsonObject btn = new JsonObject();
                    btn.addProperty("btntext", "修改申请");
                    btn.addProperty("btnlink", "apply_for_refund");
                    data.add("refundbtn", btn);
                }
                return api.ok(data);
            }
            case "refund/express_edit": {
                if (refund == null || !"agreed".equals(s(refund, "status"))) return api.fail(1, "商家同意退货后才能填写退货物流");
                if (r.p("express_company").isEmpty() || r.p("express_serial_number").isEmpty()) return api.fail(1, "请填写快递公司和快递单号");
                JsonObject ex = new JsonObject();
                ex.addProperty("company", r.p("express_company"));
                ex.addProperty("number", r.p("express_serial_number"));
                refund.add("express", ex);
                refund.addProperty("status", "returned");
                return api.ok(null, "快递单号提交成功");
            }
            default:
                return null;
        }
    }

    /**
     * Shops of an order preview or order: goods lines grouped by supplier, with fare and the coupon: the one picked on the
     * order screen (picked) in its shop (its supplier's, or for a coupon of any shop the first it can be used in), else the
     * shop's own (its cart entry's coupon_id), else the best usable one not taken by another shop, as the preview shows it.
     * Null when a chosen coupon can't be used.
     */
    private JsonArray stores(List<JsonObject> lines, String phone, String picked) {
        JsonArray stores = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject g = l.getAsJsonObject("goods"), st = findIn(stores, "store_id", s(g, "seller"));
            if (st == null) {
                st = new JsonObject();
                st.addProperty("store_id", s(g, "seller"));
                st.addProperty("store_name", s(find("suppliers", "id", s(g, "seller")), "name"));
                st.addProperty("store_quantity", 0);
                st.addProperty("amount", 0.0);
                st.addProperty("fare", 0.0);
                st.addProperty("remark", s(l, "remark"));
                st.addProperty("coupon_id", s(l, "coupon_id"));
                st.add("goods", new JsonArray());
                stores.add(st);
            }
            JsonObject sku = l.getAsJsonObject("sku"), item = new JsonObject();
            int q = l.get("quantity").getAsInt();
            item.addProperty("tbimage", s(g, "dbgd_tbimage"));
            item.addProperty("dbgd_name", s(g, "dbgd_name"));
            item.addProperty("spec", spec(g, sku));
            item.addProperty("dbgd_price", price(g, sku));
            item.addProperty("quantity", q);
            st.getAsJsonArray("goods").add(item);
            st.addProperty("store_quantity", st.get("store_quantity").getAsInt() + q);
            st.addProperty("amount", st.get("amount").getAsDouble() + q * Double.parseDouble(price(g, sku)));
            st.addProperty("fare", Math.max(st.get("fare").getAsDouble(), g.get("fare").getAsDouble()));
        }
        JsonObject target = null;
        if (!picked.isEmpty()) {
            JsonObject p = null;
            for (JsonObject c : mine("coupons", phone)) if (picked.equals(s(c, "cid"))) p = c;
            for (JsonElement e : stores)
                if (target == null && p != null && usable(p, s(e.getAsJsonObject(), "store_id"), e.getAsJsonObject().get("amount").getAsDouble())) target = e.getAsJsonObject();
            if (target == null) return null;
        }
        java.util.Set<String> taken = new java.util.HashSet<>();
        for (JsonElement e : stores) {
            JsonObject st = e.getAsJsonObject();
            String chosen = st == target ? picked : picked.equals(s(st, "coupon_id")) ? "" : s(st, "coupon_id");
            if (!chosen.isEmpty() && !taken.add(chosen)) return null;
            st.addProperty("coupon_id", chosen);
        }
        for (JsonElement e : stores) {
            JsonObject st = e.getAsJsonObject(), coupon = null;
            double amount = st.get("amount").getAsDouble();
            String chosen = s(st, "coupon_id");
            for (JsonObject c : mine("coupons", phone)) {
                if (!chosen.isEmpty() ? chosen.equals(s(c, "cid")) && usable(c, s(st, "store_id"), amount)
                        : !taken.contains(s(c, "cid")) && usable(c, s(st, "store_id"), amount) && (coupon == null || c.get("value").getAsDouble() > coupon.get("value").getAsDouble()))
                    coupon = c;
            }
            if (!chosen.isEmpty() && coupon == null) return null;
            if (coupon != null) taken.add(s(coupon, "cid"));
            JsonObject out = null;
            if (coupon != null) {
                out = new JsonObject();
                out.addProperty("coupon_id", s(coupon, "cid"));
                out.addProperty("coupon_value", s(coupon, "value"));
            }
            st.add("coupon", out == null ? com.google.gson.JsonNull.INSTANCE : out);
            st.addProperty("store_amount", money(amount));
            st.addProperty("store_fare", money(st.get("fare").getAsDouble()));
            st.addProperty("pay", Math.max(0, amount + st.get("fare").getAsDouble() - (coupon == null ? 0 : coupon.get("value").getAsDouble())));
            for (String k : new String[]{"amount", "fare", "coupon_id"}) st.remove(k);
        }
        return stores;
    }

    /** Whether the user's coupon can be used now in this shop (supplier "" any) for this amount (negative: any). */
    private boolean usable(JsonObject c, String store, double amount) {
        long t = now();
        return c.get("used").getAsInt() == 0 && t >= c.get("stime").getAsLong() && t <= c.get("etime").getAsLong()
                && (s(c, "supplier_id").isEmpty() || store.isEmpty() || s(c, "supplier_id").equals(store))
                && (amount < 0 || amount >= c.get("need").getAsDouble());
    }

    private JsonObject line(JsonObject g, JsonObject sku, int quantity, String cartId, String remark, String couponId) {
        JsonObject l = new JsonObject();
        l.add("goods", g);
        l.add("sku", sku);
        l.addProperty("quantity", quantity);
        if (cartId != null) l.addProperty("cart_id", cartId);
        l.addProperty("remark", remark);
        l.addProperty("coupon_id", couponId);
        return l;
    }

    /** An order's goods lines as the lists show them. */
    private JsonArray goods(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject it = e.getAsJsonObject().deepCopy(), g = find("goods", "dbgd_id", s(it, "good_id"));
            it.addProperty("good_name", s(g, "dbgd_name"));
            it.addProperty("tbimage", s(g, "dbgd_tbimage"));
            out.add(it);
        }
        return out;
    }

    /** Unpaid orders of one order_sn as the pay order the pay screen reads. */
    private JsonObject payOrder(JsonObject o) {
        JsonObject pay = api.payOrders.get(s(o, "order_trade_sn"));
        if (pay != null) return pay;
        pay = new JsonObject();
        pay.addProperty("title", s(find("goods", "dbgd_id", s(o.getAsJsonArray("goods").get(0).getAsJsonObject(), "good_id")), "dbgd_name"));
        pay.addProperty("amount", s(o, "total"));
        pay.addProperty("phone", s(o, "owner"));
        pay.addProperty("paid", false);
        pay.addProperty("type", "mall");
        api.payOrders.put(s(o, "order_trade_sn"), pay);
        return pay;
    }

    /** A reply (success, or the code given) with the data's JSON nulls written out (the envelope's writer leaves them out). */
    private Api.Reply withNulls(JsonObject data) {
        return withNulls(0, "成功", data);
    }

    private Api.Reply withNulls(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        Api.Reply reply = api.ok(null);
        reply.body = new com.google.gson.GsonBuilder().serializeNulls().create().toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return reply;
    }

    private static JsonArray options(String[] text, String[] note, int checked, int visible) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < text.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("value", i + 1);
            o.addProperty("text", text[i]);
            o.addProperty("note", note[i]);
            o.addProperty("checked", checked == i + 1 ? 1 : 0);
            o.addProperty("visible", i < visible ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    /** The goods' comments of one kind (type 1 好评 ≥4 stars, 2 中评 3, 3 差评 ≤2; "" all), newest first. */
    private List<JsonObject> comments(String goodsId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            int star = c.get("star").getAsInt(), kind = star >= 4 ? 1 : star == 3 ? 2 : 3;
            if (s(c, "good_id").equals(goodsId) && (type.isEmpty() || type.equals(String.valueOf(kind)))) out.add(0, c);
        }
        return out;
    }

    /** A goods item as the shop lists show it. */
    private JsonObject card(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"dbgd_id", "dbgd_tbimage", "dbgd_name", "dbgd_price", "dbgd_old_price"}) o.addProperty(k, s(g, k));
        put(o, g, "dbgd_sell_brokerage=dbgd_profit", "brokerage=dbgd_profit", "dbgd_sold_num=sold_num", "dbgd_collect_count=collect_count");
        o.addProperty("sellers_count", sellers(s(g, "dbgd_id")));
        return o;
    }

    /** How many shops sell the goods. */
    int sellers(String goodsId) {
        int n = 0;
        for (JsonElement shop : list("shops")) if (findIn(shop.getAsJsonObject().getAsJsonArray("goods"), "good_id", goodsId) != null) n++;
        return n;
    }

    /** The goods' SKU of this id; for goods without specs the empty id; null when none fits. */
    static JsonObject sku(JsonObject g, String id) {
        if (g == null) return null;
        if (g.getAsJsonArray("sku").size() == 0) return id.isEmpty() ? new JsonObject() : null;
        return findIn(g.getAsJsonArray("sku"), "sku_id", id);
    }

    /** Copies fields of one record to another, each "name" or "target=source". */
    static void put(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) to.addProperty(k.replaceAll("=.*", ""), s(from, k.replaceAll(".*=", "")));
    }

    static String price(JsonObject g, JsonObject sku) {
        return sku != null && sku.has("price") ? s(sku, "price") : s(g, "dbgd_price");
    }

    /** The SKU's text, e.g. "颜色:白色;尺码:M". */
    static String spec(JsonObject g, JsonObject sku) {
        if (sku == null || !sku.has("key_val")) return "";
        StringBuilder b = new StringBuilder();
        for (JsonElement e : g.getAsJsonArray("spec_text")) {
            JsonObject sp = e.getAsJsonObject();
            for (JsonElement v : sp.getAsJsonArray("values"))
                if (s(sku, "key_val").contains(s(sp, "spec_id") + ":" + s(v.getAsJsonObject(), "spec_val_id") + ";"))
                    b.append(b.length() == 0 ? "" : ";").append(s(sp, "spec_name")).append(':').append(s(v.getAsJsonObject(), "spec_val_text"));
        }
        return b.toString();
    }

    private int fans(JsonObject sup) {
        int n = sup.get("followers").getAsInt();
        for (JsonElement e : list("follows"))
            if ("3".equals(s(e.getAsJsonObject(), "ftype")) && s(sup, "id").equals(s(e.getAsJsonObject(), "fid"))) n++;
        return n;
    }

    JsonObject follow(String phone, String ftype, String fid) {
        for (JsonObject f : mine("follows", phone)) if (ftype.equals(s(f, "ftype")) && fid.equals(s(f, "fid"))) return f;
        return null;
    }

    /** The user's own mall shop, or null. */
    JsonObject shop(String phone) {
        return find("shops", "owner", phone);
    }

    private JsonObject cartItem(String phone, String id) {
        for (JsonObject c : mine("carts", phone)) if (id.equals(s(c, "cart_id"))) return c;
        return null;
    }

    /** The user's address of this id (or, id null, the user's default one), or null. */
    JsonObject address(String phone, String id) {
        for (JsonObject a : mine("addresses", phone))
            if (id == null ? a.get("usad_default").getAsInt() == 1 : id.equals(s(a, "usad_id"))) return a;
        return null;
    }

    /** The region's name from the app's region ids (as in its city.db), null for none. */
    String name(String id) {
        JsonElement n = mall.getAsJsonObject("regions").get(id);
        return n == null ? null : n.getAsString();
    }

    JsonArray list(String name) {
        if (!mall.has(name)) mall.add(name, new JsonArray());
        return mall.getAsJsonArray(name);
    }

    /** The records of a list that belong to the user (field "owner" or "phone"). */
    List<JsonObject> mine(String name, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name))
            if (phone.equals(s(e.getAsJsonObject(), e.getAsJsonObject().has("owner") ? "owner" : "phone"))) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String name, String key, String value) {
        return findIn(list(name), key, value);
    }

    static JsonObject findIn(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static double amount(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
