/*
 * Describes one profit-sharing record for an online or offline order: its type, order number, time
 * and amount.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：线上/线下分润明细
 * <p>
 **/
public class InfoIncomeOfflineProfit {

    private String profit_type; //分润类型
    private String phsbl_order_trade_no; //订单号
    private String phsbl_action_time; //时间
    private String phsbl_money; //金额

    public String getProfit_type() {
        return ToolsText.getText(profit_type);
    }

    public String getPhsbl_order_trade_no() {
        return ToolsText.getText(phsbl_order_trade_no);
    }

    public String getPhsbl_action_time() {
        return ToolsText.getText(phsbl_action_time);
    }

    /**
     * The amount stays a string as received, so it must be parsed before doing arithmetic.
     */
    public String getPhsbl_money() {
        return ToolsText.getText(phsbl_money);
    }
}
