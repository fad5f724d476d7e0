/*
 * Commission withdrawal record whose getters turn type and state codes into labels and times into
 * display text with an applied or arrived suffix.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

/**
 * 用途：佣金提现详情
 * <p>
 **/
public class InfoIncomeDepositDetails {

    private String type;

    private String realamount;

    private String applytime;

    private String paidtime;

    private String state;

    private String message;

    public String getTypeStr() {
        int type = ToolsText.getInt(this.type);
        // 1, 2 and 3 map to commission, quick and store income; any other result, such as 0 or 4,
        // gives the other-income label.
        return 1 == type ? "佣金收益" : 2 == type ? "快捷收入" : 3 == type ? "店铺收益" : "其他收益";
    }

    public String getRealamount() {
        return ToolsText.getText(realamount);
    }

    public String getApplytime() {
        return ToolsTime.getTime2SH(applytime) + " 申请";
    }

    public String getPaidtime() {
        return ToolsTime.getTime2SH(paidtime) + " 到账";
    }

    public int getState() {
        return ToolsText.getInt(state);
    }

    public String getStateStr() {
        int state = ToolsText.getInt(this.state);
        // 4 reads as credited and 3 as failed; every other value, 0 and 1 included, shows as still
        // applying.
        return 4 == state ? "已入账" : 3 == state ? "申请失败" : "申请中";
    }

    public String getMessage() {
        return ToolsText.getText(message);
    }
}
