/*
 * Passes JSONObject as the type directly instead of reading the generic argument by reflection.
 */
package com.velnemex.http.callback;

import org.json.JSONObject;

public abstract class HttpCallbackJsonObject extends HttpCallback<JSONObject> {

    public HttpCallbackJsonObject() {
        super(JSONObject.class);
    }
}
