/*
 * Wraps the new-products list as a Gson JsonArray, returned unchanged for the caller to convert.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 * 用途：商铺新品（list再次解析）
 * <p>
 **/
public class MyinfoMallShopNewParent {

    private JsonArray list; //商品

    public JsonArray getList() {
        return list;
    }
}
