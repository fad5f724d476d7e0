/*
 * Saves string lists as Gson JSON in one private SharedPreferences file and reads them back.
 * initContext must run before any other call, because sp() uses the stored context and fails while
 * it is still null.
 */
package com.velnemex.tools.sputil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地化存储（列表以 JSON 存入 SharedPreferences）
 */
public final class SPUtil {

    private static final String NAME = "wannoo_sp";
    private static Context context;

    private SPUtil() {
    }

    public static void initContext(Context ctx) {
        // Stores the application context, so the reference does not depend on any one activity.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setDataList(String key, List<String> list) {
        // apply writes in the background. A null list is stored as the JSON text null.
        sp().edit().putString(key, new Gson().toJson(list)).apply();
    }

    // 无数据时返回空列表
    public static ArrayList<String> getDataList(String key) {
        String json = sp().getString(key, null);
        if (json == null)
            return new ArrayList<>();
        ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson turns the stored text null into a null list, which also ends up here as an empty
        // list.
        return list == null ? new ArrayList<String>() : list;
    }
}
