package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** What the server stand-in holds (the mall area's lists, the seeds), for the tests to check or set. */
public final class MallState {

    /** One of the mall's lists: addresses, carts, orders, follows, shops, comments, coupons. */
    public static JsonArray list(String name) {
        for (Area a : AppTestBase.server.api.areas) if (a instanceof MallApi) return ((MallApi) a).list(name);
        throw new IllegalStateException("no mall area");
    }

    /** The server's own seed (users, messages), for a test to add to. */
    public static JsonObject seed() {
        return AppTestBase.server.api.seed;
    }

    /** The pay area's seed (PayApi: collect channels and their pop-up), for a test to set. */
    public static JsonObject paySeed() {
        for (Area a : AppTestBase.server.api.areas) if (a instanceof PayApi) return ((PayApi) a).seed;
        throw new IllegalStateException("no pay area");
    }

    /** The record of a list whose field key has this value, or null. */
    public static JsonObject find(String name, String key, String value) {
        return MallApi.findIn(list(name), key, value);
    }
}
