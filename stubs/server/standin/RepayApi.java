// Stand-in for the app's backend server: the endpoints of credit-card repayment plans: cards bound
// for repayment, a plan computed from amount, principal, type and start day, started or cancelled, its
// steps and the history of plans. Seeded from seed-repay.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

class RepayApi extends Area {

    /** Fee: 0.85% of what is spent plus 1 yuan a repayment. */
    private static final double RATE = 0.0085, FEE = 1;
    private final JsonObject seed;
    /** Cards ("phone", "acc_no", "bank_id", bill and repay day, "default", "plan": the plan not yet closed). */
    private final JsonArray cards;
    /** Started plans, newest last (their card's fields, "plan_no", "status", "close_time"). */
    private final JsonArray plans;

    RepayApi(Api api) throws Exception {
        super(api);
        seed = seed("repay");
        cards = seed.getAsJsonArray("cards");
        plans = seed.getAsJsonArray("plans");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ep.startsWith("repay/")) return null;
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        String phone = Api.s(me, "phone");
        JsonObject card = null;
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(Api.s(c, "phone")) && (r.p("acc_no").isEmpty() ? c.get("default").getAsBoolean() : r.p("acc_no").equals(Api.s(c, "acc_no")))) card = c;
        }
        JsonObject plan = card == null || !card.has("plan") ? null : card.getAsJsonObject("plan");
        switch (ep) {
            case "repay/index": {
                if (me.get("group").getAsInt() < 1) return api.fail(401001, "还款计划仅限银牌会员及以上使用，请先升级");
                JsonObject data = new JsonObject();
                data.add("banner", seed.get("banner"));
                data.add("credit_list", card == null ? null : info(card));
                return api.ok(data);
            }
            case "repay/index_more": {
                JsonArray list = new JsonArray();
                for (JsonElement e : cards) if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) list.add(info(e.getAsJsonObject()));
                return api.ok(list);
            }
            case "repay/bind_card": {
                String acc = r.p("acc_no");
                if (Api.s(me, "id_no").isEmpty() || !r.p("name").equals(Api.s(me, "real_name")) || !r.p("id_no").equalsIgnoreCase(Api.s(me, "id_no"))) return api.fail(1, "持卡人须为实名认证本人");
                if (!acc.matches("\\d{14,19}")) return api.fail(1, "信用卡号格式不正确");
                if (card != null) return api.fail(1, "该信用卡已绑定");
                if (bank(r.p("bank_id")) == null) return api.fail(1, "请选择开户银行");
                if (!r.p("phone").matches("1\\d{10}")) return api.fail(1, "预留手机号格式不正确");
                if (!r.p("cvn2").matches("\\d{3}")) return api.fail(1, "CVN2为卡背面3位数字");
                if (!r.p("valid").matches("(0[1-9]|1[0-2])\\d{2}")) return api.fail(1, "有效期格式为MMYY，如0829");
                if (!r.p("bill_date").matches("[1-9]|[12]\\d|3[01]") || !r.p("repay_date").matches("[1-9]|[12]\\d|3[01]"))
                    return api.fail(1, "请设置账单日和还款日");
                boolean first = true;
                for (JsonElement e : cards) if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) first = false;
                JsonObject c = new JsonObject();
                c.addProperty("phone", phone);
                c.addProperty("acc_no", acc);
                c.addProperty("name", r.p("name"));
                c.addProperty("bank_id", r.p("bank_id"));
                c.addProperty("card_phone", r.p("phone"));
                c.addProperty("bill_date", r.p("bill_date"));
                c.addProperty("repay_date", r.p("repay_date"));
                c.addProperty("default", first);
                cards.add(c);
                return api.ok(null, "绑卡成功");
            }
            case "repay/index_chg": {
                if (card == null) return api.fail(1, "没有这张信用卡");
                for (JsonElement e : cards)
                    if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) e.getAsJsonObject().addProperty("default", e == card);
                JsonObject data = new JsonObject();
                data.add("credit_list", info(card));
                return api.ok(data);
            }
            case "repay/card_del": {
                if (card == null) return api.fail(1, "没有这张信用卡");
                if (plan != null && "2".equals(Api.s(plan, "status"))) return api.fail(1, "该卡有执行中的还款计划，请先取消计划");
                cards.remove(card);
                if (card.get("default").getAsBoolean())
                    for (JsonElement e : cards)
                        if (phone.equals(Api.s(e.getAsJsonObject(), "phone"))) {
                            e.getAsJsonObject().addProperty("default", true);
                            break;
                        }
                return api.ok(null, "删除成功");
            }
            case "repay/plan_create": {
                if (card == null) return api.fail(1, "没有这张信用卡");
                if (plan != null && "2".equals(Api.s(plan, "status"))) return api.fail(1, "该卡已有执行中的还款计划");
                double amount, principal;
                LocalDate start;
                try {
                    amount = Double.parseDouble(r.p("plan_amount"));
                    principal = Double.parseDouble(r.p("principal"));
                    start = LocalDate.parse(r.p("start_date"));
                } catch (Exception e) {
                    return api.fail(1, "请正确填写还款金额、本金和起始日期");
                }
                int type = r.p("type").matches("[1-4]") ? Integer.parseInt(r.p("type")) : 0;
                if (type == 0) return api.fail(1, "请选择计划类型");
                if (amount <= 0 || principal < amount / 20 || principal > amount) return api.fail(1, "计划本金应在还款金额的5%到100%之间");
                if (type == 4 && !(r.p("min_frequency").matches("\\d+") && r.p("max_frequency").matches("\\d+")
                        && Integer.parseInt(r.p("min_frequency")) > 0 && Integer.parseInt(r.p("max_frequency")) > Integer.parseInt(r.p("min_frequency"))))
                    return api.fail(1, "请正确填写消费次数");
                int days = (int) Math.ceil(amount / principal);
                if (!start.isAfter(LocalDate.now()) || !start.plusDays(days).isBefore(cycle(card)[1]))
                    return api.fail(1, "计划逾期：起始还款日期须在今天之后，且起始还款日期+计划还款天数<还款日期（" + cycle(card)[1] + "）");
                JsonObject p = new JsonObject();
                p.addProperty("status", "1");
                for (String k : new String[]{"plan_amount", "principal", "type", "start_date", "min_frequency", "max_frequency"}) p.addProperty(k, r.p(k));
                card.add("plan", p);
                JsonObject data = new JsonObject();
                JsonObject shown = info(card);
                for (String k : new String[]{"plan_amount", "plan_days", "plan_count", "total_poundage"}) data.add(k, shown.get(k));
                return api.ok(data, "计划已生成");
            }
            case "repay/plan_start": {
                if (plan == null || !"1".equals(Api.s(plan, "status"))) return api.fail(1, "这张卡没有待开启的还款计划");
                plan.addProperty("status", "2");
                plan.addProperty("plan_no", "RP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + api.digits(6));
                JsonObject log = plan.deepCopy();
                log.addProperty("phone", phone);
                log.addProperty("acc_no", Api.s(card, "acc_no"));
                log.addProperty("status", "执行中");
                log.addProperty("close_time", "");
                plans.add(log);
                return api.ok(null, "计划开启成功");
            }
            case "repay/plan_cancel": {
                if (plan == null || !"1".equals(Api.s(plan, "status"))) return api.fail(1, "这张卡没有待开启的还款计划");
                card.remove("plan");
                return api.ok(null, "计划已取消");
            }
            case "repay/exec_cancel": {
                if (plan == null || !"2".equals(Api.s(plan, "status"))) return api.fail(1, "这张卡没有执行中的还款计划");
                for (JsonElement e : plans)
                    if (Api.s(plan, "plan_no").equals(Api.s(e.getAsJsonObject(), "plan_no"))) {
                        e.getAsJsonObject().addProperty("status", "已取消");
                        e.getAsJsonObject().addProperty("close_time", System.currentTimeMillis() / 1000);
                    }
                card.remove("plan");
                return api.ok(null, "计划已取消");
            }
            case "repay/plan_detail": { // the steps of plan plan_no, else of the card's current plan
                JsonObject p = plan;
                if (!r.p("plan_no").isEmpty()) {
                    p = null;
                    for (JsonElement e : plans)
                        if (r.p("plan_no").equals(Api.s(e.getAsJsonObject(), "plan_no")) && phone.equals(Api.s(e.getAsJsonObject(), "phone"))) p = e.getAsJsonObject();
                }
                if (p == null) return api.fail(1, "没有这个还款计划");
                return api.ok(Api.page(steps(p), r, 10));
            }
            case "repay/plan_log": {
                JsonArray list = new JsonArray();
                for (int i = plans.size() - 1; i >= 0; i--) {
                    JsonObject p = plans.get(i).getAsJsonObject();
                    if (!phone.equals(Api.s(p, "phone"))) continue;
                    JsonObject c = new JsonObject();
                    for (JsonElement e : cards) if (Api.s(p, "acc_no").equals(Api.s(e.getAsJsonObject(), "acc_no"))) c = e.getAsJsonObject();
                    JsonObject o = plan(p);
                    JsonObject b = bank(Api.s(c, "bank_id"));
                    o.addProperty("cb_bank", b == null ? "" : Api.s(b, "name"));
                    o.addProperty("cb_bank_logo", b == null ? "" : Api.s(b, "bgimg"));
                    o.addProperty("cb_name", Api.s(me, "real_name"));
                    o.addProperty("cb_number", Api.s(p, "acc_no"));
                    o.addProperty("plan_no", Api.s(p, "plan_no"));
                    o.addProperty("status", Api.s(p, "status"));
                    o.addProperty("close_time", Api.s(p, "close_time"));
                    double done = 0;
                    for (JsonElement e : steps(p)) {
                        JsonObject s = e.getAsJsonObject();
                        if ("还款".equals(Api.s(s, "planType")) && "成功".equals(Api.s(s, "detailStatus"))) done += s.get("amount").getAsDouble();
                    }
                    o.addProperty("repayment_success", String.format("%.2f", done));
                    list.add(o);
                }
                return api.ok(Api.page(list, r, 10));
            }
            default:
                return null;
        }
    }

    private JsonObject bank(String id) {
        for (JsonElement e : api.seed.getAsJsonArray("banks")) if (id.equals(Api.s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The card's current bill day (the latest one up to today) and the repay day that follows it. */
    private static LocalDate[] cycle(JsonObject card) {
        LocalDate today = LocalDate.now();
        int billDay = card.get("bill_date").getAsInt(), repayDay = card.get("repay_date").getAsInt();
        LocalDate bill = day(today, billDay);
        if (bill.isAfter(today)) bill = day(today.minusMonths(1), billDay);
        LocalDate repay = day(bill, repayDay);
        if (!repay.isAfter(bill)) repay = day(bill.plusMonths(1), repayDay);
        return new LocalDate[]{bill, repay};
    }

    /** Day d of the month of the given date (the month's last day when it is shorter). */
    private static LocalDate day(LocalDate month, int d) {
        return month.withDayOfMonth(Math.min(d, month.lengthOfMonth()));
    }

    /** A card as the app reads it (InfoCreditIndexList), with its current plan's figures. */
    private JsonObject info(JsonObject card) {
        JsonObject o = card.has("plan") ? plan(card.getAsJsonObject("plan")) : new JsonObject();
        if (!card.has("plan")) for (String k : new String[]{"plan_amount", "plan_days", "plan_count", "total_poundage"}) o.addProperty(k, "0");
        String status = card.has("plan") ? Api.s(card.getAsJsonObject("plan"), "status") : "0";
        JsonObject b = bank(Api.s(card, "bank_id"));
        LocalDate[] cycle = cycle(card);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        o.addProperty("cb_number", Api.s(card, "acc_no"));
        o.addProperty("cb_name", Api.s(card, "name"));
        o.addProperty("cb_bank", b == null ? "" : Api.s(b, "name"));
        o.addProperty("cb_bank_logo", b == null ? "" : Api.s(b, "bgimg"));
        o.addProperty("cb_bill_date", cycle[0].format(md));
        o.addProperty("cb_repay_date", cycle[1].format(md));
        o.addProperty("plan_status", status);
        o.addProperty("poundage_remark", "手续费：消费金额的0.85%，每笔还款另收1元");
        o.addProperty("status_remark", "2".equals(status) ? "计划执行中" : "1".equals(status) ? "计划待开启" : "未制定还款计划");
        return o;
    }

    /** A plan's figures: amount, days, steps, fees. */
    private JsonObject plan(JsonObject p) {
        JsonArray steps = steps(p);
        double amount = Double.parseDouble(Api.s(p, "plan_amount")), fee = 0;
        for (JsonElement e : steps) if ("还款".equals(Api.s(e.getAsJsonObject(), "planType"))) fee += FEE;
        JsonObject o = new JsonObject();
        o.addProperty("plan_amount", String.format("%.2f", amount));
        o.addProperty("plan_days", (int) Math.ceil(amount / Double.parseDouble(Api.s(p, "principal"))));
        o.addProperty("plan_count", steps.size());
        o.addProperty("total_poundage", String.format("%.2f", amount * RATE + fee));
        return o;
    }

    /**
     * A plan's steps: each day from the start one repayment of the principal (the rest on the last day) at 09:00,
     * then as many purchases as the type says (type 4: from min to max, in turn) that spend it again.
     * Steps up to a closed plan's close time succeeded; the later ones share its end (cancelled or failed).
     */
    private static JsonArray steps(JsonObject p) {
        double amount = Double.parseDouble(Api.s(p, "plan_amount")), principal = Double.parseDouble(Api.s(p, "principal"));
        int type = Integer.parseInt(Api.s(p, "type"));
        int min = type == 4 ? Integer.parseInt(Api.s(p, "min_frequency")) : type, max = type == 4 ? Integer.parseInt(Api.s(p, "max_frequency")) : type;
        LocalDate start = LocalDate.parse(Api.s(p, "start_date"));
        String closed = Api.s(p, "close_time"), status = Api.s(p, "status");
        String end = status.contains("取消") ? "已取消" : status.contains("失败") ? "失败" : "成功";
        JsonArray steps = new JsonArray();
        int days = (int) Math.ceil(amount / principal);
        for (int d = 0; d < days; d++) {
            long cents = Math.round(Math.min(principal, amount - d * principal) * 100);
            int n = min + d % (max - min + 1);
            LocalDate date = start.plusDays(d);
            for (int i = 0; i <= n; i++) {
                long part = i == 0 ? cents : i < n ? cents / n : cents - cents / n * (n - 1);
                long at = date.atTime(9 + 2 * i, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
                JsonObject s = new JsonObject();
                s.addProperty("amount", String.format("%.2f", part / 100.0));
                s.addProperty("planType", i == 0 ? "还款" : "消费");
                s.addProperty("planTime", date + String.format(" %02d:00", 9 + 2 * i));
                s.addProperty("detailStatus", closed.isEmpty() ? "待执行" : at <= Long.parseLong(closed) ? "成功" : end);
                steps.add(s);
            }
        }
        return steps;
    }
}
