/*
 * Payment history entry whose getters turn the scene and status codes into fixed Chinese labels,
 * and format amounts and times through ToolsText and ToolsTime.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeHistoric {

    private int type; //场景1=银联支付,2=支付宝支付,3=微信,4=微信实时账单,
    private int status; //0=全部,1=未支付,2=已支付
    private String orderid; //订单ID
    private String applymoney; //申请金额
    private String receivemoney; //实收金额
    private String number; //对应编号
    private long actiontime; //创建时间
    private long finishedtime; //完成时间

    public String getType() {
        // Codes 1 to 4 map to their own labels, and any other value maps to the catch-all other
        // label.
        return 1 == type ? "银联支付" : (2 == type ? "支付宝支付" : (3 == type ? "微信支付" : (4 == type ? "微信实时" : "其他")));
    }

    public String getApplyMoney() {
        return ToolsText.getMoney(applymoney);
    }

    public String getReceiveMoney() {
        String mon = ToolsText.getMoney(receivemoney);
        // An unpaid record with a zero received amount shows blank instead of ￥0.00; paid records
        // keep the zero.
        if (1 == status && "￥0.00".equals(mon)) {
            mon = "";
        }
        return mon;
    }

    public String getActionTime() {
        return ToolsTime.getTime2SH(actiontime);
    }

    public String getFinishedTime() {
        return ToolsTime.getTime2SH(finishedtime);
    }

    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getOrderid() {
        return ToolsText.getText(orderid);
    }

    public String getStatus() {
        // Status 0, the all value, and any other unlisted code give an empty string.
        return 2 == status ? "已支付" : (1 == status ? "未支付" : "");
    }

    public boolean getStatusBoolean() {
        return 2 == status;
    }
}
