// Stand-in for the okhttputils library's OkHttpRequestBuilder (not served by any registry): url,
// String params and headers shared by GetBuilder and PostFormBuilder; each setter returns the builder's own type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    /** A null key or value is not sent. */
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) this.params.put(e.getKey(), e.getValue());
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.add(key, val);
        return (T) this;
    }

    /** Throws IllegalArgumentException for a url OkHttp cannot parse. */
    public abstract RequestCall build();
}
