/*
 * Checked exception carrying a numeric server code alongside the message it passes to Exception.
 */
package com.velnemex.http;

/**
 * 服务端返回 code 不为 0 时的异常（code + msg）
 */
public class HttpException extends Exception {

    private int code;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
