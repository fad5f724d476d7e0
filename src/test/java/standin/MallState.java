package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** What the server stand-in's mall area holds (MallApi), for the tests to check. */
public final class MallState {

    /** One of the mall's lists: addresses, carts, orders, follows, shops, comments, coupons. */
    public static JsonArray list(String name) {
        for (Area a : AppTestBase.server.api.areas) if (a instanceof MallApi) return ((MallApi) a).list(name);
        throw new IllegalStateException("no mall area");
    }

    /** The record of a list whose field key has this value, or null. */
    public static JsonObject find(String name, String key, String value) {
        return MallApi.findIn(list(name), key, value);
    }
}
