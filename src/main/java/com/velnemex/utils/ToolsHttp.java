/*
 * Holds one FinalHttp client in a static field. getHttp creates it lazily. getHttp(String),
 * setPhpsessid and getNewHttp each replace it with a new client, while setPhpsessid2 adds a cookie
 * header to the existing one, so setPhpsessid2 needs a prior call that created the client.
 * References that callers kept earlier still point at the replaced client.
 */
package com.velnemex.utils;

import android.text.TextUtils;

import net.tsz.afinal.FinalHttp;

public final class ToolsHttp {

    private static FinalHttp http; // 网络链接对象

    private ToolsHttp() {
    }

    /**
     * 获取网络链接对象
     */
    public static FinalHttp getHttp() {
        if (http == null) {
            http = new FinalHttp(); // 新建网络链接对象
        }
        return http;
    }

    public static FinalHttp getHttp(String phpsessid) {
        http = new FinalHttp();
        http.addHeader("Cookie", "PHPSESSID=" + phpsessid);
        return http;
    }

    /**
     * 给网络链接对象设置SessionID
     */
    public static void setPhpsessid(String phpsessid) {
        if (!TextUtils.isEmpty(phpsessid)) {
            http = new FinalHttp(); // 新建网络链接对象
            http.addHeader("Cookie", "PHPSESSID=" + phpsessid);
        }
    }

    public static void setPhpsessid2(String phpsessid) {
        if (TextUtils.isEmpty(phpsessid)) {
        } else {
            http.addHeader("Cookie", "PHPSESSID=" + phpsessid);
        }
    }

    /**
     * 创建一个新的网络链接对象
     */
    public static FinalHttp getNewHttp() {
        http = new FinalHttp();
        return http;
    }
}
