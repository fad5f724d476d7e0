/*
 * One cart item: server fields for IDs, name, image, price, quantity and the chosen combination,
 * plus three local fields that hold a pending change to quantity or combination. Price is a double
 * and quantity an int, so totals can be computed directly, though sums of double prices can show
 * binary rounding.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：购物车商品
 * <p>
 **/
public class MyinfoMallSpcartCommodity {

    private String cart_id; //购物车ID
    private String good_id; //商品ID
    private String good_name; //商品名称
    private String tbimage; //商品图片
    private double price; //单价
    private int quantity; //数量
    private String sku_id; //组合ID
    private String spec; //组合名称
    private int changeNum; //待修改数量（本地）
    private String changeComobineId; //待修改组合ID（本地）
    private String changeComobineStr; //待修改组合名称（本地）

    public String getCart_id() {
        return Tools.getText(cart_id);
    }

    public String getGood_id() {
        return Tools.getText(good_id);
    }

    public String getGood_name() {
        return Tools.getText(good_name);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public double getPrice() {
        return price;
    }

    /**
     * Setters for price, quantity, sku_id and spec let the item be updated in place;
     * MyinfoMallSpcartEdit carries the same four values.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSku_id() {
        return Tools.getText(sku_id);
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSpec() {
        return Tools.getText(spec);
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getChangeNum() {
        return changeNum;
    }

    /**
     * changeNum, changeComobineId and changeComobineStr are local only; nothing here copies them
     * into quantity, sku_id or spec, so callers must do that themselves.
     */
    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    /**
     * Reads through Tools.getText like the server strings, so an unset pending ID is handled the
     * same way as an unset sku_id.
     */
    public String getChangeComobineId() {
        return Tools.getText(changeComobineId);
    }

    public void setChangeComobineId(String changeComobineId) {
        this.changeComobineId = changeComobineId;
    }

    public String getChangeComobineStr() {
        return Tools.getText(changeComobineStr);
    }

    public void setChangeComobineStr(String changeComobineStr) {
        this.changeComobineStr = changeComobineStr;
    }
}
