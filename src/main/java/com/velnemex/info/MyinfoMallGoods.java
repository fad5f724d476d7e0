/*
 * Holds a goods list item. The id and seller id are ints, the name and price are normalized
 * through Tools.getText, the image and brokerage are raw, and the old price is prefixed with a
 * currency sign.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyinfoMallGoods {
    private int dbgd_id;
    private String dbgd_tbimage;
    private String dbgd_name;
    private String dbgd_sell_brokerage;
    private String dbgd_price;
    private String dbgd_old_price;
    private int dbgd_seller_id; //卖家id

    public int getGoodsId() {
        return dbgd_id;
    }

    public String getImage() {
        return dbgd_tbimage;
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        return dbgd_sell_brokerage;
    }

    public String getPrice() {
        return Tools.getText(dbgd_price);
    }

    public String getPriceCost() {
        // A null or empty old price gives "" so that no lone symbol is shown. For example, "99"
        // gives "￥99".
        return TextUtils.isEmpty(dbgd_old_price) ? "" : "￥" + dbgd_old_price;
    }

    public int getSellerId() {
        return dbgd_seller_id;
    }
}
