/*
 * Parameter names and fixed values sent with requests. ToolsHttpMap adds the token, getBitmap
 * sends appid, and HttpCallback adds confirm=1 when it re-sends a request after the user agrees.
 * APPID and LOGIN_KEY come from DemoApplication.
 */
package com.velnemex.http;

import com.velnemex.all.DemoApplication;

public class ToolsRequest {

    public final static class KEY {
        public final static String TOKEN = "token";
        public final static String APPID = "appid";
        public final static String TIMESTAMP = "timestamp";
        public final static String CONFIRM = "confirm";//确认
    }

    public final static class VALUE {
        public final static String APPID = DemoApplication.APPID;
        public final static String TIME = "";
        public final static String CONFIRM = "1";//确认

        // 登录用
        public final static String LOGIN_OS = "android";
        public final static String LOGIN_KEY = DemoApplication.LOGIN_KEY;
    }
}
