/*
 * Search result holding goods and stores as Gson JsonArray values, each returned unchanged for the
 * caller to convert.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 * 用途：商城搜索结果（goods、stores再次解析）
 * <p>
 **/
public class MyinfoMallSearch {

    private JsonArray goods; //商品
    private JsonArray stores; //店铺

    public JsonArray getGoods() {
        return goods;
    }

    public JsonArray getStores() {
        return stores;
    }
}
