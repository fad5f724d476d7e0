/*
 * Income detail row whose getters format the commission amount, order number and type. They also
 * split one seconds timestamp into a month-day string and a year string.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyinfoIndexIncomeDetai1lList {

    private String channel;
    private String pay_money;
    private String phsbl_brokerage_type;//佣金类型(获取佣金方式)
    private String phsbl_money;//佣金金额
    private String phsbl_action_time;
    private String phsbl_order_trade_no;

    public String getMoney() {
        return ToolsText.getMoney(phsbl_money);
    }

    public String getTime() {
        long time = getLong();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(time));
    }

    public String getYear() {
        long time = getLong();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(new Date(time));
    }

    private long getLong() {

        // A null or non-numeric action time makes parsing fail, so longTime stays 0 and both date
        // getters format the epoch in the default time zone.
        String strTime = phsbl_action_time + "000";
        long longTime = 0;
        try {
            longTime = Long.valueOf(strTime);
        } catch (NumberFormatException e) {
        }
        return longTime;

    }

    public String getOrder() {
        return ToolsText.getText(phsbl_order_trade_no);
    }

    public String getType() {
        return ToolsText.getText(phsbl_brokerage_type);
    }

    public String getName() {
        // Joins channel and paid amount raw, e.g. channel A and 10 give A-充值:￥10.
        return channel + "-充值:￥" + pay_money;
    }

}
