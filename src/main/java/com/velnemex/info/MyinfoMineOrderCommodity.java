/*
 * One product line in an order: ids, image, name, price, spec and quantity. Strings go through
 * Tools.getText and quantity is a plain int. MyinfoMineOrderDetailCommodity extends this class
 * without adding members, so order detail lists reuse these same getters.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：订单商品
 * <p>
 **/
public class MyinfoMineOrderCommodity {

    private String good_id; //商品ID
    private String sku_id; //组合ID
    private String tbimage; //商品图片
    private int quantity; //数量
    private String good_name; //商品名称
    private String price; //价格
    private String spec; //组合名称

    public String getGood_id() {
        return Tools.getText(good_id);
    }

    public String getSkuId() {
        return Tools.getText(sku_id);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGood_name() {
        return Tools.getText(good_name);
    }

    public String getPrice() {
        return Tools.getText(price);
    }

    public String getSpec() {
        return Tools.getText(spec);
    }
}
