// Stand-in for the afinal library's AjaxParams (not served by any registry): ordered String
// parameters that FinalHttp sends as query string or form body; toString gives "k=v&k2=v2".
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    /** Read by FinalHttp; a null key or value is not sent. */
    public final Map<String, String> map = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) map.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
