/*
 * Provides static helpers that share one Gson instance to read JSON from a stream into a given
 * type and to write objects back as JSON.
 */
package com.velnemex.http.convert;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson 转换
 */
public final class Convert {

    private static final Gson gson = new Gson();

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Convert() {
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
