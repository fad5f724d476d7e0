/*
 * Generic response wrapper whose data type the caller picks through T.
 */
package com.velnemex.info.base;

/**
 * 用途：接口返回 {"code":0,"msg":"","data":T}
 * <p>
 **/
public class InfoBase<T> {

    private int code; //0 : 成功
    private String msg; //提示信息
    private T data; //数据

    public InfoBase() {
    }

    // 无data的返回（InfoBaseNoData）
    InfoBase(int code, String msg) {
        // Only InfoBaseNoData.getBase calls this, so data stays null and getData returns null for
        // those results.
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
