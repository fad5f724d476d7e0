// Stand-in for the OkGo 3 library's Request (not served by any registry): url, tag, params and headers
// of one request. execute may run more than once: each time it calls onStart on the main thread, runs
// the call through OkGo's OkHttpClient on a worker, converts the reply there with the callback's
// convertResponse, then calls onSuccess or onError and onFinish on the main thread. A reply that is not
// 2xx is an error; a cancelled call gets no onError, only onFinish.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.map.putAll(params.map);
        this.params.files.putAll(params.files);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /** Url, method and body of the OkHttp request, built from url and params. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        HttpUtils.runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest().headers(headers.build()).tag(tag).build());
            } catch (RuntimeException e) {
                deliver(callback, Response.<T>error(e, null), null);
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliver(callback, Response.<T>error(e, null), c);
                }

                @Override
                public void onResponse(Call c, okhttp3.Response raw) {
                    try {
                        if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                        deliver(callback, Response.success(callback.convertResponse(raw), raw), c);
                    } catch (Throwable t) {
                        deliver(callback, Response.<T>error(t, raw), c);
                    } finally {
                        raw.close();
                    }
                }
            });
        });
    }

    private static <T> void deliver(Callback<T> callback, Response<T> response, Call call) {
        HttpUtils.runOnUiThread(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else if (call == null || !call.isCanceled()) callback.onError(response);
            callback.onFinish();
        });
    }
}
