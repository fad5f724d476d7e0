/*
 * One product in a supplier store: an int id, image, name, commission and price. The id is
 * returned as stored, and the other four are strings read through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：供应商商品
 * <p>
 **/
public class MyinfoSupplyShopList {

    private int id; //商品ID
    private String image; //商品图片
    private String name; //商品名称
    private String brokerage; //佣金
    private String price; //价格

    public int getId() {
        return id;
    }

    public String getImage() {
        return Tools.getText(image);
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getBrokerage() {
        return Tools.getText(brokerage);
    }

    public String getPrice() {
        return Tools.getText(price);
    }
}
