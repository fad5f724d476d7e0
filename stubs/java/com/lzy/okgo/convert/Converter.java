// Stand-in for the OkGo 3 library's Converter (not served by any registry): turns the OkHttp reply into
// T; called on the worker thread.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
