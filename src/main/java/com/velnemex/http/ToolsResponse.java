/*
 * Field names of the server's JSON response and the integer codes it can return. SUCCESS is 0, and
 * the other codes name the login, confirmation, approval, withdraw-password and general error
 * cases. HttpCallback.onError leaves out the bracketed code only for ERROR.
 */
package com.velnemex.http;

public class ToolsResponse {

    public final static class KEY {
        public final static String CODE = "code";
        public final static String MSG = "msg";
        public final static String DATA = "data";
    }

    public final static class VALUE {

        /**
         * 请求错误
         */
        public static final int JSON_ERROR = 123456;

        /**
         * 成功
         */
        public static final int SUCCESS = 0;

        /**
         * 需要登录
         */
        public static final int NEED_LOGIN = 101001;

        /**
         * 需要确认后重新请求
         */
        public static final int NEED_REFRESH = 101002;

        /**
         * 需要认证
         */
        public static final int NEED_APPROVE = 402001;

        /**
         * 提现密码未设置
         */
        public static final int NEED_WITHDRAW_PASSWORD = 404001;

        /**
         * 错误
         */
        public static final int ERROR = 401001;
    }
}
