/*
 * Events an image request reports: its start with the OkGo request, finish, the failed response,
 * or the decoded Bitmap.
 */
package com.velnemex.http.callback;

import android.graphics.Bitmap;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface CallbackListenerBitmap {

    /**
     * 请求开始
     */
    void onStart(Request<Bitmap, ? extends Request> request);

    /**
     * 请求结束
     */
    void onFinish();

    void onError(Response<Bitmap> response);

    void onSuccess(Bitmap bitmap);
}
