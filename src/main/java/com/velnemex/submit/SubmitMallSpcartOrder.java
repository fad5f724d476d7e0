/*
 * Checkout group for one store: the store id and the cart items to settle, both set through
 * setters before serialization.
 */
package com.velnemex.submit;

import java.util.ArrayList;

/**
 * 用途：购物车结算（按店铺，gson.toJson 后交给确认订单界面）
 * <p>
 **/
public class SubmitMallSpcartOrder {

    private String store_id; //店铺ID
    /**
     * Holds the list reference passed to setGoods as it is.
     */
    private ArrayList<SubmitMallSpcartOrderCommodity> goods; //结算商品

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setGoods(ArrayList<SubmitMallSpcartOrderCommodity> goods) {
        this.goods = goods;
    }
}
