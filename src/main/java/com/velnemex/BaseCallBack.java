/*
 * Failure and finish callbacks shared by every model callback. The interface fields loge and gson
 * are implicitly static final, so all implementers share one of each.
 */
package com.velnemex;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Loge;

/**
 * Model 层回调基类：请求结束、网络错误、解析异常、code 错误、登录失效
 */
public interface BaseCallBack {

    Loge loge = Loge.getLoge();

    Gson gson = new Gson();

    void DisMiss();

    void OnNetError();

    void CatchError(String msg);

    void CodeError(String msg, int code);

    void LoseError(String msg);
}
