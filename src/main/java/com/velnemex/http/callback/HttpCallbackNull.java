/*
 * Passes a null type to HttpCallback instead of reading the generic argument.
 */
package com.velnemex.http.callback;

public abstract class HttpCallbackNull extends HttpCallback<String> {

    public HttpCallbackNull() {
        super(null);
    }
}
