/*
 * Response envelope whose data is a single Gson JsonObject, left unparsed for the caller to
 * convert; code and msg come back unchanged.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * 用途：接口返回（data为对象）
 * <p>
 **/
public class Myinfo {

    private int code; //0 : 成功 400003 : 登录失效
    private String msg; //提示信息
    private JsonObject data; //数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getData() {
        return data;
    }
}
