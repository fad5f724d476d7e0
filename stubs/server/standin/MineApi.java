// Stand-in for the app's backend server: the endpoints of the mine tab: settings, passwords, profile, real-name verification, withdrawal account (J05, J06, J26-J28).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MineApi extends Area {
    /** Bank branches: bank_id, cityid, bank_number (联行号), mech_fullname. */
    private final JsonArray branches;

    MineApi(Api api) throws Exception {
        super(api);
        branches = seed("mine").getAsJsonArray("branches");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "user/user_bank":
            case "user/user_bank_edit":
            case "user/getBankNumber":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        switch (ep) {
            case "user/user_bank": { // the bound withdrawal card (type 1) and the banks a card may be of
                JsonObject data = new JsonObject();
                data.addProperty("name", Api.s(me, "real_name"));
                data.addProperty("idNo", Api.s(me, "id_no"));
                data.addProperty("bankid", Api.s(me, "bank_id"));
                data.addProperty("bankName", bankName(Api.s(me, "bank_id")));
                data.addProperty("bankNo", Api.s(me, "bank_no"));
                data.addProperty("bankPhone", Api.s(me, "bank_phone"));
                JsonArray banks = new JsonArray();
                for (JsonElement e : api.seed.getAsJsonArray("banks")) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", Api.s(e.getAsJsonObject(), "id"));
                    b.addProperty("name", Api.s(e.getAsJsonObject(), "name"));
                    banks.add(b);
                }
                data.add("bankList", banks);
                return api.ok(data);
            }
            case "user/getBankNumber": {
                JsonArray list = new JsonArray();
                for (JsonElement e : branches) {
                    JsonObject b = e.getAsJsonObject();
                    if (Api.s(b, "bank_id").equals(r.p("bank_id")) && Api.s(b, "cityid").equals(r.p("cityid"))
                            && Api.s(b, "mech_fullname").contains(r.p("keyword"))) list.add(b);
                }
                return api.ok(list);
            }
            default: { // user/user_bank_edit: bind (or with chg_flag 1 change) the withdrawal card
                Api.Reply bad = bankCheck(me, r);
                if (bad != null) return bad;
                if (!Api.s(me, "id_no").isEmpty() && !Api.s(me, "id_no").equalsIgnoreCase(r.p("id_no")))
                    return api.fail(1, "持卡人须与实名认证信息一致");
                if (!Api.s(me, "paypwd").isEmpty() && !Api.s(me, "paypwd").equals(r.p("password")))
                    return api.fail(1, "提现密码错误");
                if (Api.s(me, "paypwd").isEmpty()) me.addProperty("paypwd", r.p("password"));
                saveBank(me, r);
                me.addProperty("bank_cert", "1");
                me.addProperty("bank_msg", "");
                return api.ok(null, "1".equals(r.p("chg_flag")) ? "换绑成功" : "绑定成功");
            }
        }
    }

    /** The checks of a bank card's fields (card, bank, city, branch, holder, ID, phone), or null when they pass. */
    private Api.Reply bankCheck(JsonObject me, Api.Req r) {
        for (String k : new String[]{"bank_no", "bank_id", "cityid", "bank_number", "name", "id_no", "phone", "password"})
            if (r.p(k).isEmpty()) return api.fail(1, "请完善银行卡信息：" + k);
        if (!r.p("bank_no").matches("\\d{12,19}")) return api.fail(1, "银行卡号格式不正确");
        if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "银行预留手机号格式不正确");
        if (bankName(r.p("bank_id")).isEmpty()) return api.fail(1, "不支持该银行");
        for (JsonElement e : branches) {
            JsonObject b = e.getAsJsonObject();
            if (Api.s(b, "bank_number").equals(r.p("bank_number")) && Api.s(b, "bank_id").equals(r.p("bank_id"))
                    && Api.s(b, "cityid").equals(r.p("cityid"))) return null;
        }
        return api.fail(1, "开户支行与银行或城市不符");
    }

    private void saveBank(JsonObject me, Api.Req r) {
        me.addProperty("bank_no", r.p("bank_no"));
        me.addProperty("bank_id", r.p("bank_id"));
        me.addProperty("provinceid", r.p("provinceid"));
        me.addProperty("cityid", r.p("cityid"));
        me.addProperty("bank_number", r.p("bank_number"));
        me.addProperty("bank_branch", r.p("bank_branch"));
        me.addProperty("bank_phone", r.p("phone"));
        me.addProperty("real_name", r.p("name"));
        me.addProperty("id_no", r.p("id_no").toUpperCase());
    }

    private String bankName(String id) {
        for (JsonElement e : api.seed.getAsJsonArray("banks"))
            if (Api.s(e.getAsJsonObject(), "id").equals(id)) return Api.s(e.getAsJsonObject(), "name");
        return "";
    }
}
