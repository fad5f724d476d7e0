package com.velnemex.info.base;

/**
 * 用途：接口返回（无data） {"code":0,"msg":""}
 * <p>
 **/
public class InfoBaseNoData {

    private int code; //0 : 成功
    private String msg; //提示信息

    public InfoBase<Void> getBase() {
        return new InfoBase<Void>(code, msg);
    }
}
