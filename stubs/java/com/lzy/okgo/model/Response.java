// Stand-in for the OkGo 3 library's Response (not served by any registry): the converted body or the
// failure, with the HTTP code and message of the raw reply (-1 and null when no reply came).
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response raw;

    private Response(T body, Throwable exception, okhttp3.Response raw) {
        this.body = body;
        this.exception = exception;
        this.raw = raw;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<>(body, null, raw);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response raw) {
        return new Response<>(null, exception, raw);
    }

    public T body() {
        return body;
    }

    public int code() {
        return raw == null ? -1 : raw.code();
    }

    public String message() {
        return raw == null ? null : raw.message();
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
