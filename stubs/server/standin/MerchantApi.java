// Stand-in for the app's backend server: the endpoints of the merchant alliance: joining, merchant login, goods, orders, shop, rebate, coupons, income.
// Stores are seed.json's "stores" (one per user phone); their goods, orders, coupons, images, accounts and entities are in seed-merchant.json;
// the offline orders also list the store's table-card collections that the pay area (PayApi) holds.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MerchantApi extends Area {
    private static final java.util.Set<String> ENDPOINTS = new java.util.HashSet<>(java.util.Arrays.asList(("customer/reg register register_new entity entity_edit"
            + " login loginout chgpwd chgpaypwd glist goods_manage add_cate goods_adedt order info infoedt shop_decorate shop_image_add"
            + " shop_image_del tpl_select save_tpl save_goods_style profit coupon coupon_adedt coupon_del income transfer cash chgbank"
            + " customer_bank bank_edit cert cert_edit").replace(" ", " customer/").split(" ")));
    private static final String[] ENTITY = {"company_name", "company_address", "bl_regno", "bl_start_validity", "bl_end_validity"};
    private final JsonObject data;
    private int nextId = 100;

    MerchantApi(Api api) throws Exception {
        super(api);
        data = seed("merchant");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ENDPOINTS.contains(ep)) return null;
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        JsonObject store = null;
        for (JsonElement e : api.seed.getAsJsonArray("stores"))
            if (Api.s(me, "phone").equals(Api.s(e.getAsJsonObject(), "phone"))) store = e.getAsJsonObject();
        switch (ep) {
            case "customer/reg": {
                JsonObject o = new JsonObject();
                o.addProperty("phone", Api.s(me, "phone"));
                o.add("store_cate", data.get("store_cate"));
                return api.ok(o);
            }
            case "customer/register":
            case "customer/register_new": {
                if (store != null && store.get("state").getAsInt() != 0) return api.fail(1, "您已提交过入驻申请");
                boolean full = ep.endsWith("_new");
                for (String k : full ? new String[]{"user_name", "store_password", "store_name", "store_address", "store_cate", "blno", "img_land"}
                        : new String[]{"user_name", "store_password", "store_name", "store_address", "store_cate"})
                    if (r.p(k).isEmpty()) return api.fail(1, "请完整填写入驻资料");
                for (JsonElement e : api.seed.getAsJsonArray("stores"))
                    if (e.getAsJsonObject() != store && r.p("user_name").equals(Api.s(e.getAsJsonObject(), "user_name")))
                        return api.fail(1, "该商家账号已存在");
                if (store == null) {
                    store = new JsonObject();
                    store.addProperty("id", String.valueOf(++nextId));
                    store.addProperty("phone", Api.s(me, "phone"));
                    store.addProperty("msg", "");
                    store.add("incomes", new JsonArray());
                    api.seed.getAsJsonArray("stores").add(store);
                }
                store.addProperty("state", full ? 3 : 0);
                store.addProperty("user_name", r.p("user_name"));
                store.addProperty("store_password", r.p("store_password"));
                store.addProperty("store_name", r.p("store_name"));
                store.addProperty("store_address", r.p("store_address"));
                store.addProperty("store_cate", r.p("store_cate"));
                store.addProperty("store_cellphone", Api.s(me, "phone"));
                store.addProperty("store_logo", r.p("store_logo"));
                store.addProperty("store_logo_url", url(r.p("store_logo")));
                store.addProperty("store_business_start", r.p("stime"));
                store.addProperty("store_business_end", r.p("etime"));
                store.addProperty("store_tags", "");
                store.addProperty("bl_img", r.p("img_land"));
                if (full) entity(Api.s(store, "id")).addProperty("bl_regno", r.p("blno"));
                return api.ok(null, full ? "入驻申请已提交，请等待审核" : "注册成功");
            }
        }
        if (store == null) return api.fail(501000, "联盟商家未入驻");
        String sid = Api.s(store, "id");
        JsonObject shop = shop(sid);
        switch (ep) {
            case "customer/entity": { // 实体认证：公司、营业执照号与有效期（秒）、执照照片
                JsonObject o = new JsonObject(), en = entity(sid);
                for (String k : ENTITY) o.addProperty(k, Api.s(en, k));
                o.addProperty("bl_image", Api.s(store, "bl_img"));
                o.addProperty("bl_image_url", url(Api.s(store, "bl_img")));
                o.addProperty("bl_msg", store.get("state").getAsInt() == 4 ? Api.s(store, "msg") : "");
                return api.ok(o);
            }
            case "customer/cert": { // 证件认证：身份证正面、背面照（图片 id 与其地址）
                JsonObject c = cert(sid), o = new JsonObject();
                for (String k : new String[]{"front_image", "behind_image"}) {
                    o.addProperty(k, Api.s(c, k));
                    o.addProperty(k + "_url", url(Api.s(c, k)));
                }
                return api.ok(o);
            }
            case "customer/cert_edit": { // fimg / bimg: 已有的照片或新上传的图片
                JsonObject c = cert(sid);
                for (String[] k : new String[][]{{"fimg", "front_image"}, {"bimg", "behind_image"}}) {
                    String id = r.p(k[0]);
                    if (id.isEmpty()) return api.fail(1, "请上传身份证正面和背面照片");
                    if (!id.equals(Api.s(c, k[1])) && !api.uploads.containsKey(id) && !api.uploads.containsKey("/upload/" + id + ".jpg"))
                        return api.fail(1, "图片不存在，请重新上传");
                }
                c.addProperty("front_image", r.p("fimg"));
                c.addProperty("behind_image", r.p("bimg"));
                return api.ok(null, "证件已提交，请等待审核");
            }
            case "customer/entity_edit":
                if (r.p("blimg").isEmpty()) return api.fail(1, "请上传营业执照照片");
                String[] sent = {"blcn", "blca", "blrn", "blsv", "blev"}; // 只换上传来的项（审核页只传照片）
                for (int i = 0; i < sent.length; i++) if (!r.p(sent[i]).isEmpty()) entity(sid).addProperty(ENTITY[i], r.p(sent[i]));
                store.addProperty("bl_img", r.p("blimg"));
                store.addProperty("state", 3);
                store.addProperty("msg", "");
                return api.ok(null, "提交成功，请等待审核");
            case "customer/login":
                if (!r.p("user_name").equals(Api.s(store, "user_name")) || !r.p("password").equals(Api.s(store, "store_password")))
                    return api.fail(1, "商家账号或密码错误");
                store.addProperty("login_token", r.p("token")); // 未提交的商家登录后去完成入驻申请（customer/index）
                return api.ok(null, "登录成功");
            case "customer/loginout":
                store.remove("login_token");
                return api.ok(null, "已退出");
            case "customer/chgpwd":
            case "customer/chgpaypwd": {
                boolean pay = ep.endsWith("paypwd"); // the SMS code was sent with type 6 (pay password) or 5 (login password)
                if (!r.p("phone").equals(Api.s(store, "phone"))) return api.fail(1, "手机号与商家账号不符");
                if (!api.takeSms(pay ? "6" : "5", r.p("phone"), r.p("sms_code"))) return api.fail(1, "短信验证码错误");
                if (!r.p("pwd").equals(r.p("repwd"))) return api.fail(1, "两次密码不一致");
                if (pay ? !r.p("pwd").matches("\\d{6}") : r.p("pwd").length() < 6) return api.fail(1, pay ? "支付密码为6位数字" : "密码至少6位");
                store.addProperty(pay ? "paypwd" : "store_password", r.p("pwd"));
                return api.ok(null, "修改成功");
            }
            case "customer/glist": {
                boolean on = !"2".equals(r.p("type"));
                JsonArray list = new JsonArray();
                List<JsonObject> goods = mine("goods", sid);
                java.util.Collections.reverse(goods); // newest first
                for (JsonObject g : goods) {
                    if ((g.get("on").getAsInt() == 1) != on) continue;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "gname", "price", "sold", "stock"}) o.addProperty(k, Api.s(g, k));
                    o.addProperty("tbimg", url(Api.s(g, "tbimg")));
                    list.add(o);
                }
                return api.ok(paged(list, "goods", r));
            }
            case "customer/goods_manage": {
                String type = r.p("type");
                List<String> ids = java.util.Arrays.asList(r.p("gid").split(","));
                int n = 0;
                for (JsonObject g : mine("goods", sid)) {
                    if (!ids.contains(Api.s(g, "id"))) continue;
                    n++;
                    if ("del".equals(type)) data.getAsJsonArray("goods").remove(g);
                    else g.addProperty("on", "up".equals(type) ? 1 : 0);
                }
                if (n == 0) return api.fail(1, "请至少选择一项商品");
                return api.ok(null, "del".equals(type) ? "删除成功" : "up".equals(type) ? "上架成功" : "下架成功");
            }
            case "customer/add_cate": {
                if (r.p("cname").isEmpty()) return api.fail(1, "请输入分类名称");
                JsonObject c = new JsonObject();
                c.addProperty("store", sid);
                c.addProperty("cid", String.valueOf(++nextId));
                c.addProperty("cname", r.p("cname"));
                data.getAsJsonArray("categories").add(c);
                JsonObject o = new JsonObject();
                o.addProperty("cate_id", Api.s(c, "cid"));
                return api.ok(o, "分类已添加");
            }
            case "customer/goods_adedt":
                return goods(r, sid);
            case "customer/order": {
                String type = "2".equals(r.p("type")) ? "2" : "1", kwd = r.p("kwd"), pway = r.p("pway");
                JsonArray list = new JsonArray();
                List<JsonObject> orders = mine("orders", sid);
                orders.addAll(0, collected(Api.s(store, "phone")));
                for (JsonObject o : orders) {
                    if (!type.equals(Api.s(o, "type")) || !Api.s(o, "trade_no").contains(kwd)) continue;
                    if (!pway.isEmpty() && !pway.equals(Api.s(o, "pway"))) continue;
                    JsonObject c = o.deepCopy();
                    if (type.equals("1")) c.addProperty("pay_way", Api.s(data.getAsJsonObject("pay_ways"), Api.s(o, "pway")) + ("1".equals(Api.s(o, "status")) ? " 未支付" : ""));
                    list.add(c);
                }
                return api.ok(paged(list, "order", r));
            }
            case "customer/info": {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"store_logo", "store_logo_url", "store_name", "store_cellphone", "store_tags", "store_business_start", "store_business_end"})
                    o.addProperty(k, Api.s(store, k));
                return api.ok(o);
            }
            case "customer/infoedt":
                if (r.p("name").isEmpty() || r.p("logo").isEmpty() || r.p("cellphone").isEmpty()) return api.fail(1, "请填写店铺名称、LOGO和客服电话");
                store.addProperty("store_name", r.p("name"));
                store.addProperty("store_logo", r.p("logo"));
                store.addProperty("store_logo_url", url(r.p("logo")));
                store.addProperty("store_cellphone", r.p("cellphone"));
                store.addProperty("store_tags", r.p("svrtag"));
                if (!r.p("stime").isEmpty()) store.addProperty("store_business_start", r.p("stime"));
                if (!r.p("etime").isEmpty()) store.addProperty("store_business_end", r.p("etime"));
                return api.ok(null, "修改成功！");
            case "customer/shop_decorate": {
                boolean banner = "1".equals(r.p("field"));
                JsonObject o = new JsonObject();
                JsonArray imgs = new JsonArray();
                for (JsonElement e : shop.getAsJsonArray(banner ? "banners" : "displays")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("bgimg", e.getAsString());
                    i.addProperty("bgimg_url", url(e.getAsString()));
                    imgs.add(i);
                }
                o.add("store_imgs", imgs);
                if (banner) {
                    JsonArray rest = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("system_banners")) {
                        JsonObject i = new JsonObject();
                        i.addProperty("system", e.getAsString());
                        i.addProperty("system_url", url(e.getAsString()));
                        rest.add(i);
                    }
                    o.add("imgs_rest", rest);
                }
                return api.ok(o);
            }
            case "customer/shop_image_add":
            case "customer/shop_image_del": {
                boolean banner = "1".equals(r.p("field"));
                JsonArray imgs = shop.getAsJsonArray(banner ? "banners" : "displays");
                String img = r.p("imgurl");
                if (img.isEmpty()) return api.fail(1, "请选择图片");
                if (ep.endsWith("_del")) {
                    JsonArray left = new JsonArray();
                    for (JsonElement e : imgs) if (!java.util.Arrays.asList(img.split("[,|]")).contains(e.getAsString())) left.add(e);
                    if (left.size() == imgs.size()) return api.fail(1, "图片不存在");
                    shop.add(banner ? "banners" : "displays", left);
                    return api.ok(null, "删除成功");
                }
                if (banner && imgs.size() >= 5) return api.fail(1, "最多上传5张轮播图");
                imgs.add(img);
                return api.ok(null, "添加成功");
            }
            case "customer/tpl_select": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("templates")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    String i = Api.s(t, "tpl_index");
                    for (String k : new String[]{"preview", "header", "page", "footer"})
                        t.addProperty(k, "http://img.shop.example/tpl/" + i + "/" + k + ".png");
                    t.addProperty("check", i.equals(Api.s(shop, "tpl_index")));
                    list.add(t);
                }
                JsonObject o = new JsonObject();
                o.add("tpl_list", list);
                o.addProperty("tpl_index", Api.s(shop, "tpl_index"));
                return api.ok(o);
            }
            case "customer/save_tpl":
                for (JsonElement e : data.getAsJsonArray("templates"))
                    if (r.p("tpl_index").equals(Api.s(e.getAsJsonObject(), "tpl_index"))) {
                        shop.addProperty("tpl_index", r.p("tpl_index"));
                        return api.ok(null, "模板设置成功");
                    }
                return api.fail(1, "模板不存在");
            case "customer/save_goods_style":
                if (!r.p("goods_style").matches("\\d")) return api.fail(1, "请选择商品样式");
                shop.addProperty("goods_style", r.p("goods_style"));
                return api.ok(null, "设置成功");
            case "customer/profit": {
                if (!r.p("point_new").isEmpty()) {
                    // a discount "d.dd" (8.50: 8.5折), "0.00" none
                    if (!r.p("point_new").matches("0\\.00|[1-9]\\.\\d\\d")) return api.fail(1, "折扣率为1.00-9.99折，0.00为不打折");
                    shop.addProperty("profit", r.p("point_new"));
                    return api.ok(null, "恭喜！设置成功");
                }
                JsonObject o = new JsonObject();
                o.addProperty("profit_new", Api.s(shop, "profit"));
                return api.ok(o);
            }
            case "customer/coupon": {
                JsonArray list = new JsonArray();
                long now = System.currentTimeMillis() / 1000;
                for (JsonObject c : mine("coupons", sid)) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("status", c.get("etime").getAsLong() >= now && !"0".equals(Api.s(c, "num")) ? "1" : "2");
                    list.add(o);
                }
                return api.ok(list);
            }
            case "customer/coupon_adedt": {
                for (String k : new String[]{"value", "need", "num", "stime", "etime"})
                    if (!r.p(k).matches("\\d+(\\.\\d+)?")) return api.fail(1, "请完整填写优惠券信息");
                if (Double.parseDouble(r.p("value")) >= Double.parseDouble(r.p("need"))) return api.fail(1, "优惠金额须小于使用门槛");
                if (Long.parseLong(r.p("etime")) < Long.parseLong(r.p("stime"))) return api.fail(1, "结束时间不能早于开始时间");
                JsonObject c = null;
                for (JsonObject o : mine("coupons", sid)) if (Api.s(o, "id").equals(r.p("id"))) c = o;
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", String.valueOf(++nextId));
                    c.addProperty("store", sid);
                    data.getAsJsonArray("coupons").add(c);
                }
                c.addProperty("name", r.p("name").isEmpty() ? "满" + r.p("need") + "减" + r.p("value") : r.p("name"));
                for (String k : new String[]{"value", "need", "num", "stime", "etime"}) c.addProperty(k, r.p(k));
                return api.ok(null, "保存成功");
            }
            case "customer/coupon_del":
                for (JsonObject c : mine("coupons", sid))
                    if (Api.s(c, "id").equals(r.p("id"))) {
                        data.getAsJsonArray("coupons").remove(c);
                        return api.ok(null, "删除成功");
                    }
                return api.fail(1, "优惠券不存在");
            case "customer/income": {
                double[] m = money(store, shop);
                JsonObject o = new JsonObject();
                o.addProperty("total", String.format("%.2f", m[0]));
                o.addProperty("in", String.format("%.2f", m[0]));
                o.addProperty("fact", String.format("%.2f", m[1]));
                o.addProperty("cashing", String.format("%.2f", m[2]));
                o.addProperty("withdraw", String.format("%.2f", m[0] - m[1] - m[2]));
                return api.ok(o);
            }
            case "customer/transfer": {
                JsonObject a = shop.getAsJsonObject("account");
                if (a == null) return api.fail(1, "请先设置提现账户");
                double[] m = money(store, shop);
                JsonObject o = new JsonObject();
                o.addProperty("bank_name", bank(Api.s(a, "bankid")));
                String no = Api.s(a, "bankNo");
                o.addProperty("bank_number", "**** " + no.substring(Math.max(0, no.length() - 4)));
                o.addProperty("withdraw", String.format("%.2f", m[0] - m[1] - m[2]));
                return api.ok(o);
            }
            case "customer/cash": {
                if (!r.p("password").equals(Api.s(store, "paypwd"))) return api.fail(501005, "支付密码错误，请重新输入");
                if (shop.getAsJsonObject("account") == null) return api.fail(1, "请先设置提现账户");
                double[] m = money(store, shop);
                double amount = r.p("amount").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(r.p("amount")) : 0;
                if (amount <= 0) return api.fail(1, "请输入正确的提现金额");
                if (amount > m[0] - m[1] - m[2] + 1e-9) return api.fail(1, "提现金额超出可提现余额");
                JsonObject w = new JsonObject();
                w.addProperty("amount", String.format("%.2f", amount));
                w.addProperty("done", 0);
                shop.getAsJsonArray("withdrawals").add(w);
                return api.ok(null, "提现申请已提交");
            }
            case "customer/chgbank": {
                JsonObject a = shop.getAsJsonObject("account");
                if (a == null) return api.fail(1, "您还未设置提现账户");
                JsonObject o = new JsonObject();
                String no = Api.s(a, "bankNo");
                o.addProperty("bank_number", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
                String bg = "";
                for (JsonElement e : api.seed.getAsJsonArray("banks"))
                    if (Api.s(e.getAsJsonObject(), "id").equals(Api.s(a, "bankid"))) bg = Api.s(e.getAsJsonObject(), "bgimg");
                o.addProperty("bank_bgimg", bg);
                return api.ok(o);
            }
            case "customer/customer_bank": {
                JsonObject a = shop.has("account") ? shop.getAsJsonObject("account") : new JsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[]{"bankNo", "bankid", "bankBranch", "name", "idNo", "bankPhone", "bankarea"}) o.addProperty(k, Api.s(a, k));
                o.addProperty("bankName", bank(Api.s(a, "bankid")));
                o.add("bankList", api.seed.get("banks"));
                return api.ok(o);
            }
            case "customer/bank_edit": {
                for (String k : new String[]{"bank_card", "bank_id", "provinceid", "cityid", "bank_number", "subbranch", "name", "id_card", "mobile"})
                    if (r.p(k).isEmpty()) return api.fail(1, "请完整填写提现账户信息");
                if (!r.p("bank_card").matches("\\d{12,19}")) return api.fail(1, "银行卡号格式不正确");
                if (bank(r.p("bank_id")).isEmpty()) return api.fail(1, "请选择开户银行");
                if (!r.p("pwd").equals(Api.s(store, "paypwd"))) return api.fail(501005, "支付密码错误，请重新输入");
                JsonObject a = new JsonObject();
                a.addProperty("bankNo", r.p("bank_card"));
                a.addProperty("bankid", r.p("bank_id"));
                a.addProperty("bankBranch", r.p("subbranch"));
                a.addProperty("branchId", r.p("bank_number"));
                a.addProperty("name", r.p("name"));
                a.addProperty("idNo", r.p("id_card"));
                a.addProperty("bankPhone", r.p("mobile"));
                a.addProperty("provinceid", r.p("provinceid"));
                a.addProperty("cityid", r.p("cityid"));
                a.addProperty("bankarea", r.p("provinceid") + "-" + r.p("cityid"));
                shop.add("account", a);
                return api.ok(null, "提现账户已保存");
            }
        }
        return null;
    }

    /** customer/goods_adedt: without "pst" the categories (and the item "id" to edit); with it, the item saved. */
    private Api.Reply goods(Api.Req r, String sid) {
        JsonObject g = null;
        for (JsonObject o : mine("goods", sid)) if (Api.s(o, "id").equals(r.p("id"))) g = o;
        if (!r.p("id").isEmpty() && g == null) return api.fail(1, "商品不存在");
        if (r.p("pst").isEmpty()) {
            JsonObject o = new JsonObject();
            JsonArray cate = new JsonArray();
            for (JsonObject c : mine("categories", sid)) {
                JsonObject i = c.deepCopy();
                i.remove("store");
                cate.add(i);
            }
            o.add("cate", cate);
            if (g != null) {
                JsonObject info = g.deepCopy();
                info.addProperty("tbimg_url", url(Api.s(g, "tbimg")));
                JsonArray urls = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("imgs")) urls.add(url(e.getAsString()));
                info.add("imgs_url", urls);
                o.add("ginfo", info);
            }
            return api.ok(o);
        }
        for (String k : new String[]{"gname", "tbimg", "imgs", "price", "stock", "cate_id"})
            if (r.p(k).isEmpty()) return api.fail(1, "请完整填写商品信息");
        boolean cateOk = false;
        for (JsonObject c : mine("categories", sid)) cateOk |= Api.s(c, "cid").equals(r.p("cate_id"));
        if (!cateOk) return api.fail(1, "商品分类不存在");
        if (!r.p("price").matches("\\d+(\\.\\d{1,2})?") || !r.p("stock").matches("\\d+")) return api.fail(1, "价格或库存格式不正确");
        if (g == null) {
            g = new JsonObject();
            g.addProperty("id", String.valueOf(++nextId));
            g.addProperty("store", sid);
            g.addProperty("sold", "0");
            data.getAsJsonArray("goods").add(g);
        }
        g.addProperty("on", 1);
        for (String k : new String[]{"gname", "tbimg", "price", "stock", "spec", "brokerage", "fare"}) g.addProperty(k, r.p(k));
        g.addProperty("gdec", r.p("dec"));
        g.addProperty("cid", r.p("cate_id"));
        JsonArray imgs = new JsonArray();
        for (String i : r.p("imgs").split("\\|")) imgs.add(i);
        g.add("imgs", imgs);
        return api.ok(null, "商品上传成功!");
    }

    /** The store's own records of a seed list. */
    private List<JsonObject> mine(String list, String sid) {
        List<JsonObject> a = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list))
            if (sid.equals(Api.s(e.getAsJsonObject(), "store"))) a.add(e.getAsJsonObject());
        return a;
    }

    /** The store's shop data (images, template, profit, withdrawals, account), made empty on first use. */
    private JsonObject shop(String sid) {
        JsonObject shops = data.getAsJsonObject("shops");
        if (!shops.has(sid)) {
            JsonObject s = new JsonObject();
            s.add("banners", new JsonArray());
            s.add("displays", new JsonArray());
            s.addProperty("tpl_index", "1");
            s.addProperty("goods_style", "0");
            s.addProperty("profit", "0.00");
            s.add("withdrawals", new JsonArray());
            shops.add(sid, s);
        }
        return shops.getAsJsonObject(sid);
    }

    /** Income total, withdrawn, and being withdrawn. */
    private static double[] money(JsonObject store, JsonObject shop) {
        double[] m = new double[3];
        for (JsonElement e : store.getAsJsonArray("incomes")) m[0] += e.getAsJsonObject().get("amount").getAsDouble();
        for (JsonElement e : shop.getAsJsonArray("withdrawals"))
            m[e.getAsJsonObject().get("done").getAsInt() == 1 ? 1 : 2] += e.getAsJsonObject().get("amount").getAsDouble();
        return m;
    }

    /** Page "p" (from 1, 10 a page) of a list, under key, with "end" 1 on the last page. */
    private static JsonObject paged(JsonArray all, String key, Api.Req r) {
        int p = r.p("p").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("p"))) : 1, n = 10;
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(all.size(), p * n); i++) a.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add(key, a);
        o.addProperty("end", p * n >= all.size() ? 1 : 0);
        return o;
    }

    private String bank(String id) {
        for (JsonElement e : api.seed.getAsJsonArray("banks"))
            if (Api.s(e.getAsJsonObject(), "id").equals(id)) return Api.s(e.getAsJsonObject(), "name");
        return "";
    }

    /** The store's own table-card collections (台签收款, channel 10, kept by the pay area) as offline orders, newest first. */
    private List<JsonObject> collected(String phone) {
        List<JsonObject> a = new ArrayList<>();
        for (Area area : api.areas)
            if (area instanceof PayApi) for (JsonElement e : ((PayApi) area).orders) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                if (!"10".equals(Api.s(p, "channel_id")) || !phone.equals(Api.s(p, "phone"))) continue;
                double price = p.get("price").getAsDouble();
                boolean paid = p.get("status").getAsInt() != 1; // 1 未支付
                o.addProperty("type", "1");
                o.addProperty("trade_no", Api.s(p, "number"));
                o.addProperty("total_price", String.format("%.2f", price));
                o.addProperty("fact_price", String.format("%.2f", paid ? price : 0));
                o.addProperty("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(p.get("actiontime").getAsLong() * 1000)));
                o.addProperty("pway", "3".equals(Api.s(p, "pay_type")) ? "2" : "1"); // pay_type 3 微信 / 2 支付宝
                o.addProperty("status", Api.s(p, "status"));
                a.add(0, o);
            }
        return a;
    }

    /** The store's entity (company_name, company_address, bl_regno, bl_start_validity, bl_end_validity), made empty on first use. */
    private JsonObject entity(String sid) {
        JsonObject entities = data.getAsJsonObject("entities");
        if (!entities.has(sid)) entities.add(sid, new JsonObject());
        return entities.getAsJsonObject(sid);
    }

    /** The store's ID card photos (front_image, behind_image). */
    private JsonObject cert(String sid) {
        JsonObject certs = data.getAsJsonObject("certs");
        if (!certs.has(sid)) certs.add(sid, new JsonObject());
        return certs.getAsJsonObject(sid);
    }

    /** The address of an image: an upload's path or id, a URL kept as is, or a seed image id. */
    private String url(String id) {
        if (id.isEmpty() || id.startsWith("http")) return id;
        if (id.startsWith("/")) return "http://img.shop.example" + id;
        return "http://img.shop.example/" + (api.uploads.containsKey("/upload/" + id + ".jpg") ? "upload/" + id + ".jpg" : "img/" + id + ".png");
    }
}
