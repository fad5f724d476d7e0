/*
 * Base address for the server API; PATH ends with a slash, so endpoint names are appended
 * directly, as UPDATE does.
 */
package com.velnemex.all.port;

/**
 * 接口地址（主接口域名，同 Kotlin BaseCallBack.URL）
 */
public class Port {

    public static final String PATH = "https://app.shop.example/index.php/rrg/";

    /**
     * 用户
     */
    public static final class USER {

        public static final String UPDATE = PATH + "version/update";   // 版本更新检查
    }
}
