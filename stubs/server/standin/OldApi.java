// Stand-in for the app's backend server: the endpoints of the older mine screens and the other screens nothing starts
// that no other area answers: the red packets. Seeded from seed-old.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class OldApi extends Area {

    private final JsonObject seed;

    OldApi(Api api) throws Exception {
        super(api);
        seed = seed("old");
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        if (!ep.equals("user/red_pack")) return null;
        JsonObject me = api.user(r);
        if (me == null) return api.fail(400003, "登录已失效，请重新登录");
        double left = 0, used = 0; // the red packets' balance and what was spent of them
        for (JsonElement e : seed.getAsJsonArray("red_packs")) {
            JsonObject p = e.getAsJsonObject();
            if (!Api.s(me, "phone").equals(Api.s(p, "phone"))) continue;
            if (p.get("used").getAsBoolean()) used += p.get("amount").getAsDouble();
            else left += p.get("amount").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_money", String.format("%.2f", left));
        data.addProperty("total_use", String.format("%.2f", used));
        return api.ok(data);
    }
}
