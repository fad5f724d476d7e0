// Stand-in for the app's backend server: the endpoints of the mine tab: settings, passwords, profile, real-name verification, withdrawal account.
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
        for (JsonElement e : seed("mine").getAsJsonArray("certificates")) // 旧版证件认证的照片放在其用户记录里
            api.users.get(Api.s(e.getAsJsonObject(), "phone")).add("certificate", e);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        switch (ep) {
            case "user/user_bank":
            case "user/user_bank_edit":
            case "user/getBankNumber":
            case "user/user_auth":
            case "user/cert_face":
            case "user/user_info":
            case "user/user_info_edit":
            case "branches/get_wxqrcode":
            case "setting/pwd":
            case "setting/paypwd":
            case "setting/reset_paypwd":
            case "user/user_certificate":
            case "user/user_certificate_edit":
            case "user/user_newcard":
                break;
            default:
                return null;
        }
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        switch (ep) {
            case "user/user_certificate": { // 旧版证件认证：三张证件照，4 审核失败时的原因
                JsonObject cert = me.getAsJsonObject("certificate"), data = photos(cert);
                data.addProperty("msg", cert == null ? "" : Api.s(cert, "msg"));
                return api.ok(data);
            }
            case "user/user_certificate_edit": {
                if (me.getAsJsonObject("certificate") == null) me.add("certificate", new JsonObject());
                String refused = editPhotos(api, me.getAsJsonObject("certificate"), r.p("imgs"));
                return refused != null ? api.fail(1, refused) : api.ok(null, "照片已提交，请等待审核");
            }
            case "user/user_newcard": // 旧版绑信用卡，与 credit/user_newcard 同样的字段
                for (Area a : api.areas) if (a instanceof MemberApi) return a.call("credit/user_newcard", r);
                return null;
            case "setting/pwd": { // a new login password ends every session of the user: log in again with it
                if (!Api.s(me, "password").equals(r.p("password"))) return api.fail(1, "原登录密码错误");
                if (r.p("newpwd").length() < 6) return api.fail(1, "新密码至少6位");
                me.addProperty("password", r.p("newpwd"));
                api.tokens.values().removeIf(phone::equals);
                return api.ok(null, "密码修改成功，请重新登录");
            }
            case "setting/paypwd": {
                if (Api.s(me, "paypwd").isEmpty()) return api.fail(1, "您还未设置提现密码");
                if (!Api.s(me, "paypwd").equals(r.p("password"))) return api.fail(1, "原提现密码错误");
                if (!r.p("newpwd").matches("\\d{6}")) return api.fail(1, "提现密码须为6位数字");
                me.addProperty("paypwd", r.p("newpwd"));
                return api.ok(null, "提现密码修改成功");
            }
            case "setting/reset_paypwd": { // SMS code of type 4 sent to the user's own phone, and the ID number of the verification
                if (!phone.equals(r.p("phone"))) return api.fail(1, "请输入本账号的手机号");
                if (Api.s(me, "id_no").isEmpty()) return api.fail(1, "您还未完成实名认证");
                if (!Api.s(me, "id_no").equalsIgnoreCase(r.p("idcard"))) return api.fail(1, "身份证号与实名认证信息不符");
                if (!r.p("newpwd").matches("\\d{6}")) return api.fail(1, "提现密码须为6位数字");
                if (!api.takeSms("4", phone, r.p("smscode"))) return api.fail(1, "短信验证码错误");
                me.addProperty("paypwd", r.p("newpwd"));
                return api.ok(null, "提现密码重置成功");
            }
            case "user/user_info": {
                JsonObject data = new JsonObject();
                data.addProperty("nickname", Api.s(me, "name"));
                data.addProperty("image", Api.s(me, "image"));
                data.addProperty("wxcode", Api.s(me, "wxcode"));
                data.addProperty("wxqrcode", Api.s(me, "wxqrcode"));
                data.addProperty("phone", phone);
                data.addProperty("qq", Api.s(me, "qq"));
                data.addProperty("sex", Api.s(me, "sex").isEmpty() ? 0 : me.get("sex").getAsInt()); // 1 男，2 女，0 未填
                data.addProperty("sign", Api.s(me, "sign"));
                return api.ok(data);
            }
            case "user/user_info_edit": { // any of avatar / wxqrcode (an uploaded image's id), nickname, wxcode, qq, sex, sign; all checked before any is kept
                boolean any = false;
                for (String k : new String[]{"avatar", "wxqrcode", "nickname", "wxcode", "qq", "sex", "sign"}) any |= r.params.containsKey(k);
                if (!any) return api.fail(1, "没有要修改的内容");
                for (String k : new String[]{"avatar", "wxqrcode"})
                    if (!r.p(k).isEmpty() && !api.uploads.containsKey("/upload/" + r.p(k) + ".jpg")) return api.fail(1, "图片不存在，请重新上传");
                if (r.params.containsKey("nickname") && (r.p("nickname").isEmpty() || r.p("nickname").length() > 16)) return api.fail(1, "昵称须为1-16个字");
                if (r.params.containsKey("wxcode") && !r.p("wxcode").matches("[A-Za-z][-_A-Za-z0-9]{5,19}"))
                    return api.fail(1, "微信号须为6-20位字母、数字、下划线或减号，以字母开头");
                if (r.params.containsKey("qq") && !r.p("qq").matches("[1-9]\\d{4,10}")) return api.fail(1, "QQ号须为5-11位数字");
                if (r.params.containsKey("sex") && !r.p("sex").matches("[12]")) return api.fail(1, "性别不正确");
                if (r.p("sign").length() > 30) return api.fail(1, "个性签名最多30个字");
                for (String k : new String[]{"avatar", "wxqrcode"})
                    if (!r.p(k).isEmpty()) me.addProperty("avatar".equals(k) ? "image" : k, "http://img.shop.example/upload/" + r.p(k) + ".jpg");
                for (String k : new String[]{"nickname", "wxcode", "qq", "sex", "sign"})
                    if (r.params.containsKey(k)) me.addProperty("nickname".equals(k) ? "name" : k, r.p(k));
                return api.ok(null, "修改成功");
            }
            case "branches/get_wxqrcode": { // the WeChat QR of a user by uid (phone_id)
                for (JsonObject u : api.users.values()) {
                    if (!Api.s(u, "uid").equals(r.p("phone_id"))) continue;
                    JsonObject data = new JsonObject();
                    data.addProperty("wxqrcode", Api.s(u, "wxqrcode"));
                    return api.ok(data);
                }
                return api.fail(1, "用户不存在");
            }
            case "user/user_auth": { // real name (ID card photos and number) and the withdrawal card with the pay password
                if (!r.p("name").matches("[\\u4e00-\\u9fa5·]{2,15}")) return api.fail(1, "请填写身份证上的姓名");
                if (!r.p("id_no").matches("\\d{17}[\\dXx]")) return api.fail(1, "身份证号码格式不正确");
                if (r.p("period").isEmpty()) return api.fail(1, "请填写身份证有效期限");
                for (String k : new String[]{"idcard_front_img", "idcard_back_img", "hand_card_img", "bank_card_img"})
                    if (!api.uploads.containsKey("/upload/" + r.p(k) + ".jpg")) return api.fail(1, "证件照片未上传：" + k);
                for (JsonObject u : api.users.values())
                    if (u != me && Api.s(u, "id_no").equalsIgnoreCase(r.p("id_no"))) return api.fail(1, "该身份证已认证其他账号");
                Api.Reply bad = bankCheck(me, r);
                if (bad != null) return bad;
                if (!r.p("password").matches("\\d{6}")) return api.fail(1, "提现密码须为6位数字");
                saveBank(me, r);
                me.addProperty("period", r.p("period"));
                me.addProperty("paypwd", r.p("password"));
                me.addProperty("cert", "1");
                me.addProperty("bank_cert", "1");
                // 实名与银行卡均已认证即为已认证(登录的 user_status)；人脸一步另记
                me.addProperty("user_status", "1");
                me.addProperty("cert_msg", "");
                return api.ok(null, "实名认证成功");
            }
            case "user/cert_face": {
                if (!"1".equals(Api.s(me, "cert")) || !"1".equals(Api.s(me, "bank_cert"))) return api.fail(1, "请先完成实名与银行卡认证");
                if (!"1".equals(r.p("face_status"))) return api.fail(1, "人脸识别未通过");
                me.addProperty("face", "1");
                return api.ok(null, "人脸识别认证成功");
            }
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

    /** The three certificate photos of a record (ID card front, back, held in hand): img01..img03, "" where none. */
    static JsonObject photos(JsonObject cert) {
        JsonObject data = new JsonObject();
        JsonArray imgs = cert == null || !cert.has("imgs") ? new JsonArray() : cert.getAsJsonArray("imgs");
        for (int i = 0; i < 3; i++) data.addProperty("img0" + (i + 1), i < imgs.size() ? imgs.get(i).getAsString() : "");
        return data;
    }

    /** Takes a record's photos for review by imgs (uploaded image ids by position, a blank keeps that photo): null, else why they are refused. */
    static String editPhotos(Api api, JsonObject cert, String imgs) {
        String[] ids = imgs.split(",", -1);
        if (ids.length != 3) return "请按要求上传三张照片！";
        JsonArray was = cert.has("imgs") ? cert.getAsJsonArray("imgs") : new JsonArray(), now = new JsonArray();
        boolean changed = false;
        for (int i = 0; i < 3; i++) {
            String id = ids[i].trim(), old = i < was.size() ? was.get(i).getAsString() : "";
            if (id.isEmpty() && old.isEmpty()) return "请按要求上传三张照片！";
            if (!id.isEmpty() && !api.uploads.containsKey("/upload/" + id + ".jpg")) return "图片不存在，请重新上传";
            now.add(id.isEmpty() ? old : "http://img.shop.example/upload/" + id + ".jpg");
            changed |= !id.isEmpty();
        }
        if (!changed) return "请至少修改一张照片！";
        cert.add("imgs", now);
        cert.addProperty("msg", ""); // 重新提交后不再是审核失败
        return null;
    }
}
