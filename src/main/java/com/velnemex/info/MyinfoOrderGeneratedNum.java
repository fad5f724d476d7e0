/*
 * Result of changing a quantity: the new count, fare, store total, order total and coupon. Amounts
 * pass through Tools.getText, and the coupon stays a raw JsonObject.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;
import com.velnemex.utils.Tools;

/**
 * 用途：修改数量结果
 * <p>
 **/
public class MyinfoOrderGeneratedNum {

    private int quantity; //数量
    private String fare; //运费
    private String store_amount; //店铺商品总价
    private JsonObject coupon; //可用优惠券（为空时不可用）
    private String order_amount; //订单金额

    public int getQuantity() {
        return quantity;
    }

    public String getFare() {
        return Tools.getText(fare);
    }

    public String getStoreAmount() {
        return Tools.getText(store_amount);
    }

    public JsonObject getCoupon() {
        // Returned unchanged and may be null when the field was absent, so check it before
        // reading.
        return coupon;
    }

    public String getOrderAmount() {
        return Tools.getText(order_amount);
    }
}
