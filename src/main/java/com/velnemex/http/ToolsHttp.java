/*
 * Thin wrapper over OkGo that sends GET and POST requests, parses their responses with
 * ConverterInfoBase and passes them to an HttpCallback, plus a GET for a Bitmap. Each request is
 * tagged with the caller's Context, so cancel(context) drops them all at once. Before a GET or
 * POST is sent, the callback receives the Context and the dialog flag that its progress dialog and
 * error display read. Only POST adds the session cookie, and only getBitmap adds the appid
 * parameter.
 */
package com.velnemex.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.http.callback.HttpCallbackBitmap;
import com.velnemex.http.converter.ConverterBitmap;
import com.velnemex.http.converter.ConverterInfoBase;
import com.velnemex.info.base.InfoBase;

public class ToolsHttp {

    /**
     * The shorter overloads pass no parameters and a shown progress dialog on to the five-argument
     * form.
     */
    public static <T> void get(Context context, String url, HttpCallback<T> li) {
        get(context, url, null, li, true);
    }

    public static <T> void get(Context context, String url, ToolsHttpMap map, HttpCallback<T> li) {
        get(context, url, map, li, true);
    }

    public static <T> void get(Context context, String url, HttpCallback<T> li,
            boolean isShowProgressDialog) {
        get(context, url, null, li, isShowProgressDialog);
    }

    public static <T> void get(Context context, String url, ToolsHttpMap map, HttpCallback<T> li,
            boolean isShowProgressDialog) {
        // A null map is replaced by a fresh ToolsHttpMap, so the user token is still sent when one
        // exists.
        ToolsHttpMap map1 = (map != null) ? map : new ToolsHttpMap();

        // These must be set before execute because the callback's dialogs and error display read
        // them.
        li.setContext(context);
        li.setShowProgressDialog(isShowProgressDialog);

        OkGo.<InfoBase<T>>get(url)
                .tag(context)
                .params(map1)
                .execute(new ConverterInfoBase<T>(li) {
                });
    }

    public static <T> void post(Context context, String url, HttpCallback<T> li) {
        post(context, url, null, li, true);
    }

    public static <T> void post(Context context, String url, HttpCallback<T> li,
            boolean isShowProgressDialog) {
        post(context, url, null, li, isShowProgressDialog);
    }

    public static <T> void post(Context context, String url, ToolsHttpMap map, HttpCallback<T> li) {
        post(context, url, map, li, true);
    }

    public static <T> void post(Context context, String url, ToolsHttpMap map, HttpCallback<T> li,
            boolean isShowProgressDialog) {
        ToolsHttpMap map1 = (map != null) ? map : new ToolsHttpMap();

        li.setContext(context);
        li.setShowProgressDialog(isShowProgressDialog);

        Log.e("params2", "" + url);

        // Same as get, except that the current session id from ToolsUser goes out as a PHPSESSID
        // cookie header.
        OkGo.<InfoBase<T>>post(url)
                .headers("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .tag(context)
                .params(map1)
                .execute(new ConverterInfoBase<T>(li) {
                });
    }

    /**
     * 移除请求
     */
    public static void cancel(Context context) {
        // Cancels every pending request tagged with this Context, including image loads and
        // requests re-sent by HttpCallback.toRefresh.
        OkGo.getInstance().cancelTag(context);
    }

    /**
     * 获取图片
     */
    public static void getBitmap(Context context, String url, HttpCallbackBitmap li) {
        // Image requests skip the token map and send only the appid parameter, and ConverterBitmap
        // passes the result to the HttpCallbackBitmap.
        OkGo.<Bitmap>get(url)
                .tag(context)
                .params(ToolsRequest.KEY.APPID, ToolsRequest.VALUE.APPID)
                .execute(new ConverterBitmap(li));
    }
}
