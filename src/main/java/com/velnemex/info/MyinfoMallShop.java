/*
 * Shop page response keeping the store block as an unparsed Gson JsonObject.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * 用途：商铺页面（store再次解析）
 * <p>
 **/
public class MyinfoMallShop {

    private JsonObject store; //商铺信息

    public JsonObject getStore() {
        return store;
    }
}
