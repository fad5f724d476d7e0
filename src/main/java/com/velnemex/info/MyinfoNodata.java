/*
 * Response without data; code and msg come back exactly as stored, and msg is not passed through
 * Tools.getText.
 */
package com.velnemex.info;

/**
 * 用途：接口返回（无data）
 * <p>
 **/
public class MyinfoNodata {

    private int code; //0 : 成功 400003 : 登录失效
    private String msg; //提示信息

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
