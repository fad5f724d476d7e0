// Stand-in for the app's backend server: one area's endpoints. Each area is a class beside Api
// (its seed, when it has one, is seed-<name>.json beside seed.json); Api asks them in turn.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

abstract class Area {
    final Api api;

    Area(Api api) {
        this.api = api;
    }

    /** The reply to endpoint ep ("controller/action"), or null when this area has no such endpoint. */
    abstract Api.Reply call(String ep, Api.Req r) throws Exception;

    /** The area's seed file seed-<name>.json beside seed.json (an empty object when there is none). */
    JsonObject seed(String name) throws Exception {
        File f = new File(api.seedDir, "seed-" + name + ".json");
        if (!f.exists()) return new JsonObject();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
