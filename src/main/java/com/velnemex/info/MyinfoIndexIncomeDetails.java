/*
 * One income record with type, order number, time and amount, each with a setter; getters for the
 * last three use names unlike the fields, and the amount goes through Tools.getMoney.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：收益明细
 * <p>
 **/
public class MyinfoIndexIncomeDetails {

    private String type; //收益类型（线上/线下）
    private String phsbl_order_trade_no; //订单号
    private String phsbl_action_time; //时间
    private String phsbl_money; //金额

    public String getType() {
        return Tools.getText(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhsbl_order_trade_no(String phsbl_order_trade_no) {
        this.phsbl_order_trade_no = phsbl_order_trade_no;
    }

    public void setPhsbl_action_time(String phsbl_action_time) {
        this.phsbl_action_time = phsbl_action_time;
    }

    public void setPhsbl_money(String phsbl_money) {
        this.phsbl_money = phsbl_money;
    }

    public String getOrderNum() {
        return Tools.getText(phsbl_order_trade_no);
    }

    public String getTime() {
        return Tools.getText(phsbl_action_time);
    }

    /**
     * Formats through Tools.getMoney instead of Tools.getText; the stored string itself is left
     * unchanged.
     */
    public String getMoney() {
        return Tools.getMoney(phsbl_money);
    }
}
