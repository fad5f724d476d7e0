/*
 * Describes an offline order record whose price and time getters return labelled strings that are
 * ready to show.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：线下订单
 * <p>
 **/
public class InfoBusinessOrderOffline {

    private String trade_no; //订单编号
    private String total_price; //订单金额
    private String fact_price; //实收金额
    private String add_time; //下单时间
    private String pay_way; //支付方式

    public String getTrade_no() {
        return ToolsText.getText(trade_no);
    }

    public String getTotal_price() {
        // Prefixes a label and the currency sign, so a raw 12.50 comes back as 实付：￥12.50. There is
        // no getter for the bare amount.
        return "实付：￥" + ToolsText.getText(total_price);
    }

    public String getFact_price() {
        return "实收入：￥" + ToolsText.getText(fact_price);
    }

    public String getAdd_time() {
        return "时间：" + ToolsText.getText(add_time);
    }

    public String getPay_way() {
        return ToolsText.getText(pay_way);
    }
}
