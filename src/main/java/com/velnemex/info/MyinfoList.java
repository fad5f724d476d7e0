/*
 * Response envelope like Myinfo but with data as a Gson JsonArray, left unparsed; code, msg and
 * data are returned unchanged.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 * 用途：接口返回（data为数组）
 * <p>
 **/
public class MyinfoList {

    private int code; //0 : 成功 400003 : 登录失效
    private String msg; //提示信息
    private JsonArray data; //数据

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonArray getData() {
        return data;
    }
}
