/*
 * One supply product with ID, name, price, commission, seller count and image, all strings; it is
 * the base type for the InfoSourceIndex section goods.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：货源商品
 * <p>
 **/
public class MyInfoSourceIndexGoods {

    private String dbgd_id; //商品ID
    private String dbgd_name; //商品名称
    private String dbgd_price; //价格
    private String brokerage; //佣金
    private String sellers_count; //在卖人数
    private String dbgd_tbimage; //商品图片

    public String getDbgd_id() {
        return Tools.getText(dbgd_id);
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    /**
     * This getter and getBrokerage return the raw field without Tools.getText, so either can be
     * null when unset.
     */
    public String getDbgd_price() {
        return dbgd_price;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getSellers_count() {
        return Tools.getText(sellers_count);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }
}
