/*
 * Promotion record whose getters turn status into an int or label, pass times through
 * ToolsTime.getTime2SH, and pass the two amounts through ToolsText.getMoney.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

/**
 * 用途：推广记录
 * <p>
 **/
public class InfoIncomeGathering {

    private String orderid;
    private String type; // 贡献类型
    private String number; // 编号
    private String status; // 状态 1 : 未支付 2 : 已支付
    /**
     * Plain int, so an unset way reads as 0, which matches neither listed value; no getter here
     * returns it.
     */
    private int way; // 入账类型 1 : 立即入账 2 : 后台审核入账
    private String actiontime; // 成交时间
    private String finishedtime; // 入账时间
    private String applymoney; // 可分成金额
    private String receivemoney; // 应收益金额

    public String getTypeStr() {
        return ToolsText.getText(type);
    }

    public String getStatusStr() {
        int status = ToolsText.getInt(this.status);
        // 2 gives paid and 1 unpaid; any other value gives an empty label rather than a default.
        return 2 == status ? "已支付" : 1 == status ? "未支付" : "";
    }

    public int getStatus() {
        return ToolsText.getInt(status);
    }

    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getActionTime() {
        return ToolsTime.getTime2SH(actiontime);
    }

    public String getFinishedTime() {
        return ToolsTime.getTime2SH(finishedtime);
    }

    public String getApplyMoney() {
        return ToolsText.getMoney(applymoney);
    }

    public String getReceiveMoney() {
        return ToolsText.getMoney(receivemoney);
    }

}
