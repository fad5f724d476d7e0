/*
 * View-side counterpart of the model callbacks: a loading message, dismiss, and network, parse,
 * code and session-lost errors.
 */
package com.velnemex;

/**
 * View 层回调基类
 */
public interface BaseOkHttpView {

    void showLoading(String msg);

    void DisMiss();

    void showNetError(String msg);

    void showCatchError(String msg);

    void showCordError(String msg, int code);

    void showLoseDialog(String msg);
}
