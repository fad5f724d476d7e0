/*
 * Result of editing a cart item: an int status code plus the item's cart ID, quantity, combination
 * name, combination ID and double unit price, the same four values MyinfoMallSpcartCommodity can
 * set.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：购物车修改结果
 * <p>
 **/
public class MyinfoMallSpcartEdit {

    private int code; //401010 : 库存不足
    private String cart_id; //购物车ID
    private int quantity; //数量
    private String spec; //组合名称
    private String sku_id; //组合ID
    private double price; //单价

    public int getCode() {
        return code;
    }

    public String getCart_id() {
        return Tools.getText(cart_id);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSpec() {
        return Tools.getText(spec);
    }

    public String getSku_id() {
        return Tools.getText(sku_id);
    }

    public double getPrice() {
        return price;
    }
}
