/*
 * Empty defaults for start, finish and error, so an image callback only has to implement
 * onSuccess; failures go unreported unless onError is overridden.
 */
package com.velnemex.http.callback;

import android.graphics.Bitmap;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class HttpCallbackBitmap implements CallbackListenerBitmap {

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        //开始
    }

    @Override
    public void onFinish() {
        //结束
    }

    @Override
    public void onError(Response<Bitmap> response) {
        //错误
    }
}
