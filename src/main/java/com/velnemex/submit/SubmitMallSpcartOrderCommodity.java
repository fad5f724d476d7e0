/*
 * One checkout item, identified only by its cart id.
 */
package com.velnemex.submit;

/**
 * 用途：购物车结算商品
 * <p>
 **/
public class SubmitMallSpcartOrderCommodity {

    private String cart_id; //购物车ID

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
}
