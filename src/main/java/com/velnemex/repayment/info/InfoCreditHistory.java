/*
 * Plain bean for one repayment history record, holding card, plan amounts, fee, close time, status
 * and logo as strings. Setters store values unchanged, and only getClose_time and getStatus
 * transform on the way out by passing the stored text to ToolsText, so a value read back may
 * differ from the one set. Unlike InfoBusinessBankList, InfoCreditIndexList and InfoCreditPlan, it
 * is not Parcelable.
 */
package com.velnemex.repayment.info;

import com.velnemex.all.wannoo.ToolsText;

public class InfoCreditHistory {

    private String cb_bank;// 银行
    private String cb_name;// 持卡人
    private String cb_number;// 卡号
    private String plan_amount;// 还款金额
    private String plan_days;// 还款天数
    private String plan_count;// 还款次数
    private String total_poundage;// 总手续费
    private String close_time;// 交易日期
    private String status;// 状态
    /**
     * Stored and returned unchanged, unlike close_time and status.
     */
    private String plan_no;
    private String cb_bank_logo;// 银行logo
    private String repayment_success; //还款成功

    public String getCb_bank() {
        return cb_bank;
    }

    public void setCb_bank(String cb_bank) {
        this.cb_bank = cb_bank;
    }

    public String getCb_name() {
        return cb_name;
    }

    public void setCb_name(String cb_name) {
        this.cb_name = cb_name;
    }

    public String getCb_number() {
        return cb_number;
    }

    public void setCb_number(String cb_number) {
        this.cb_number = cb_number;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getPlan_days() {
        return plan_days;
    }

    public void setPlan_days(String plan_days) {
        this.plan_days = plan_days;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }

    /**
     * The result is whatever ToolsText.getTime2SH makes of the stored value, not the stored string
     * itself; setClose_time keeps its input untouched.
     */
    public String getClose_time() {
        return ToolsText.getTime2SH(close_time);
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    public String getCb_bank_logo() {
        return cb_bank_logo;
    }

    public void setCb_bank_logo(String cb_bank_logo) {
        this.cb_bank_logo = cb_bank_logo;
    }

    public String getRepayment_success() {
        return repayment_success;
    }

    public void setRepayment_success(String repayment_success) {
        this.repayment_success = repayment_success;
    }

    /**
     * The status passes through ToolsText.getText before being returned, while setStatus stores
     * the raw value, so any change to how a status displays belongs in that helper call and not in
     * the setter.
     */
    public String getStatus() {
        return ToolsText.getText(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
