/*
 * Confirm-order data without an address: foreign flag, last id number, order amount, and the
 * stores as a raw JsonArray for the caller to parse. MyinfoOrderGenerated extends it to add the
 * address.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 用途：确认订单（无收货地址；store再次解析）
 * <p>
 **/
public class MyinfoOrderGeneratedNull {

    private int is_foreign; //1 : 海外商品（需身份证）
    private String last_idcode; //上次使用的身份证号
    private String order_amount; //订单金额
    private JsonArray store; //店铺

    public boolean getIs_foreign() {
        // Any value other than 1, including an unset 0, reads as false.
        return 1 == is_foreign;
    }

    public String getLast_idcode() {
        return Tools.getText(last_idcode);
    }

    public String getOrder_amount() {
        return Tools.getText(order_amount);
    }

    public JsonArray getStore() {
        return store;
    }
}
