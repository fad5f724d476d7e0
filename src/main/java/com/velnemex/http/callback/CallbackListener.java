/*
 * Events a JSON request reports: its start with the OkGo request, progress dialog show and hide,
 * finish, success with code, message and parsed data, and a general error. It also has one handler
 * for each special server case and one for closing the screen.
 */
package com.velnemex.http.callback;

import com.lzy.okgo.request.base.Request;
import com.velnemex.info.base.InfoBase;

public interface CallbackListener<T> {

    /**
     * 请求开始
     */
    void onStart(Request<InfoBase<T>, ? extends Request> request);

    /**
     * 请求结束
     */
    void onFinish();

    /**
     * 显示对话框
     */
    void onDialogShow();

    /**
     * 隐藏对话框
     */
    void onDialogDismiss();

    void onError(int code, String msg, Throwable e);

    void onErrorNeedFinish();

    void onErrorNeedLogin(int code, String msg);

    void onErrorNeedApprove(int code, String msg);

    void onErrorNeedWithdrawPassword(int code, String msg);

    void onErrorNeedRefresh(int code, String msg);

    /**
     * {@link com.velnemex.http.ToolsResponse.VALUE#SUCCESS}
     * 请求成功
     */
    void onSuccess(int code, String msg, T data);
}
