/*
 * Groups one shop's part of an order: the store id and name, the item count, the amount, the fare,
 * a coupon, the buyer's message and a list of commodity entries. It is a plain holder with setters
 * and getters and is not Parcelable. A few getters shape values for display: the name, the amount
 * and the message go through Tools.getText, and the fare has a fixed text for the no-charge case.
 */
package com.velnemex.info;

import android.text.Editable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

// 订单中的商铺数据
public class MyinfoOrderGeneratedShop {

    private String store_id; //所属商铺id
    private String store_name;  //所属商铺名字
    private int store_quantity; //商品总数量
    private String store_amount;    //商铺商品总价
    /**
     * This starts as a plain Object, so getCoupon is non-null before any setCoupon call; setCoupon
     * only accepts a JsonObject.
     */
    private Object coupon = new Object();  //优惠券
    private String store_fare;  //运费
    private Editable message = null; //买家留言
    private ArrayList<MyinfoOrderGeneratedCommodity> goods; //商品列表

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(JsonObject coupon) {
        this.coupon = coupon;
    }

    public String getStore_fare() {
        return store_fare;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    public int getStore_quantity() {
        return store_quantity;
    }

    public String getStore_amount() {
        return Tools.getText(store_amount);
    }

    /**
     * This returns the free-shipping text only for a null, empty or exactly "0" fare. For example,
     * "0.00" or "8" is returned unchanged.
     */
    public String getDbgd_fare() {
        if(TextUtils.isEmpty(store_fare) || "0".equals(store_fare)){
            return "免运费";
        }else{
            return "" + store_fare;
        }
    }

    public ArrayList<MyinfoOrderGeneratedCommodity> getGoods() {
        return goods;
    }

    public void setStore_fare(String store_fare) {
        this.store_fare = store_fare;
    }

    public void setStore_quantity(int store_quantity) {
        this.store_quantity = store_quantity;
    }

    public void setStore_amount(String store_amount) {
        this.store_amount = store_amount;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setGoods(ArrayList<MyinfoOrderGeneratedCommodity> goods) {
        this.goods = goods;
    }

    /**
     * This keeps the Editable itself, not a copy of its text, so getMessage reflects any edits
     * made after this call.
     */
    public void setMessage(Editable message) {
        this.message = message;
    }

    public String getMessage() {
        return message != null && message.length() > 0 ? Tools.getText(message.toString()) : Tools.getText("");
    }

}
