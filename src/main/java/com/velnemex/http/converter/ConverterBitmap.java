/*
 * Adapts OkGo's BitmapCallback to an HttpCallbackBitmap. The base class decodes the body into a
 * Bitmap, optionally bounded by maxWidth and maxHeight and using the given decode config and scale
 * type, and each lifecycle event is forwarded to the wrapped callback after the base handling
 * runs.
 */
package com.velnemex.http.converter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velnemex.http.callback.HttpCallbackBitmap;

/**
 * BitmapCallback
 */
public class ConverterBitmap extends BitmapCallback {

    /**
     * Must be non-null, because every override calls it without a check.
     */
    private HttpCallbackBitmap callback;

    public ConverterBitmap(HttpCallbackBitmap callback) {
        this.callback = callback;
    }

    public ConverterBitmap(int maxWidth, int maxHeight, HttpCallbackBitmap callback) {
        super(maxWidth, maxHeight);
        this.callback = callback;
    }

    public ConverterBitmap(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType, HttpCallbackBitmap callback) {
        super(maxWidth, maxHeight, decodeConfig, scaleType);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response<Bitmap> response) {
        // Only the decoded Bitmap is passed on, not the OkGo response wrapper.
        callback.onSuccess(response.body());
    }

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        super.onStart(request);
        callback.onStart(request);
    }

    @Override
    public void onError(Response<Bitmap> response) {
        super.onError(response);
        callback.onError(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onFinish();
    }
}
