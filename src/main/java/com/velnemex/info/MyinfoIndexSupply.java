/*
 * One supply product; the getters expose the fields under short names and pass them through
 * Tools.getText.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

/**
 * 用途：货源商品
 * <p>
 **/
public class MyinfoIndexSupply {

    private String dbgd_id; //商品ID
    private String dbgd_tbimage; //商品图片
    private String dbgd_name; //商品名称
    private String dbgd_price; //现价
    private String dbgd_old_price; //原价
    private String dbgd_sell_brokerage; //佣金

    public String getId() {
        return Tools.getText(dbgd_id);
    }

    public String getImage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getPrice() {
        return Tools.getText(dbgd_price);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either gives ""; otherwise the ￥ sign is
     * prefixed, so "59.00" gives "￥59.00".
     */
    public String getPriceOld() {
        return TextUtils.isEmpty(dbgd_old_price) ? "" : "￥" + dbgd_old_price;
    }

    public String getBrokerage() {
        return Tools.getText(dbgd_sell_brokerage);
    }
}
