// Stand-in for the okhttputils library's RequestCall (not served by any registry): a built request with
// optional per-call timeouts (ms); each execute runs it anew through OkHttp on a worker thread.
// Callbacks come on the main thread: onBefore, then onResponse or onError, then onAfter. A cancelled
// call gets no onResponse/onError, only onAfter. The call id is always 0.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;
    private volatile Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        OkHttpUtils.runOnMain(() -> callback.onBefore(request, id));
        call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(() -> {
                        if (!c.isCanceled()) callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    response.close();
                }
            }

            private void fail(Call c, Exception e) {
                OkHttpUtils.runOnMain(() -> {
                    if (!c.isCanceled()) callback.onError(c, e, id);
                    callback.onAfter(id);
                });
            }
        });
    }
}
