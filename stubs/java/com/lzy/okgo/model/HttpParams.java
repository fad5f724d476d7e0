// Stand-in for the OkGo 3 library's HttpParams (not served by any registry): ordered text parameters
// and files (a POST with files goes as multipart); put replaces a key's value; toString gives
// "k=v&k2=v2" (a file as its path).
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    /** Read by the requests; a null key or value is not sent. */
    public final Map<String, String> map = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) map.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) files.put(key, file);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        for (Map.Entry<String, ?> e : files.entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }
}
