/*
 * Order line item whose getters format the name, description, image URL, quantity and price for
 * display through Tools helpers and fixed prefixes.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyInfoShopOrderGoods {

    private String name;
    private String des;
    private String image;
    private String price;
    private String num;

    public String getName() {
        return Tools.getText(name);
    }

    public String getDes() {
        return Tools.getText(des);
    }

    public String getImage() {
        return Tools.getImageUrl(image);
    }

    public String getNum() {
        // Empty or the literal null gives x1; otherwise 3 becomes x3.
        return !TextUtils.isEmpty(num) ? ("null".equals(num) ? "x1" :  "x" + num) : "x1";
    }

    public String getPrice() {
        // 12 becomes ￥12元, and an empty price becomes an empty string.
        return !TextUtils.isEmpty(price) ? ("￥" + price + "元") : "";
    }

}
