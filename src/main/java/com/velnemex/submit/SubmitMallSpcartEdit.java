/*
 * Request body for one cart change, filled through setters and then serialized to JSON by the
 * caller.
 */
package com.velnemex.submit;

/**
 * 用途：提交购物车修改（gson.toJson 后作为 cart_list 提交）
 * <p>
 **/
public class SubmitMallSpcartEdit {

    private String cart_id; //购物车ID
    private String sku_id; //组合ID
    /**
     * A primitive int, so it stays 0 if setQuantity is never called.
     */
    private int quantity; //数量

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
