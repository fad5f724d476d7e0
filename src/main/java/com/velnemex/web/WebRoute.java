package com.velnemex.web;

import android.text.TextUtils;
import android.util.Log;

/**
 * WebRoute：核心跳转逻辑
 * 设置指令匹配跳转
 */
public class WebRoute {

    // 根据 Url 判断，是否是 “http://” 或 “https://” 打头的
    public static boolean isHttp(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 获取链接中的路由指令，以便做判断
     * 路由前缀后、“?” 之前的部分即为指令；没有 “?” 时取到末尾
     *
     * @param url 以路由前缀开头的链接
     * @return 路由指令，取不到时为空串
     */
    public static String getRouteIdentify(String url) {
        try {
            String mcodeType = "http://app.shop.example/index.php/rrg/template/tpl/mcode/";
            String type = "";
            if (url.startsWith(mcodeType)) {
                // With a query, prefix + cart?id=1 yields cart. Without a ? indexOf returns -1,
                // substring throws, and the catch block retries up to the end of the string. A url
                // that lacks the prefix returns an empty string with no exception.
                type = url.substring(mcodeType.length(), url.indexOf("?"));
            }
            return type;
        } catch (Exception e) {
            try {
                String mcodeType = "http://app.shop.example/index.php/rrg/template/tpl/mcode/";
                String type = "";
                if (url.startsWith(mcodeType)) {
                    // Fallback for links with no ?: prefix + cart gives cart. A null url fails
                    // here as well, and then both exceptions are logged before an empty string is
                    // returned.
                    type = url.substring(mcodeType.length(), url.length());
                }
                return type;
            } catch (Exception e1) {
                Log.e("wannoo", "跳转指令获取失败!！", e1);
            }
            Log.e("wannoo", "跳转指令获取失败！", e);
            return "";
        }
    }

    // 获取路由映射的类名
    public static String getActivityPath(String url) {
        String path = "";
        try {
            // An unknown identifier makes getActivityEnum return null, so getName throws
            // NullPointerException, which is swallowed and leaves path as an empty string.
            path = getActivityEnum(url).getName();
        } catch (Exception e) {
        }
        return path;
    }

    // 获取路由映射的枚举对象
    public static WebIdentifyName getActivityEnum(String url) {
        WebIdentifyName name = null;
        try {
            String identify = getRouteIdentify(url);
            // Skipping an empty identifier avoids valueOf(""), which would throw. A non-empty name
            // that matches no constant throws IllegalArgumentException, which is logged below, and
            // null is returned.
            if (!TextUtils.isEmpty(identify)) {
                name = WebIdentifyName.valueOf(identify);
            }
        } catch (Exception e) {
            // 抛出异常 也就是这个路径不存在
            Log.e("wannoo", "根据路径（" + url + "）跳转页面失败", e);
        }
        return name;
    }

}
