/*
 * Parcelable record for one credit card repayment entry, holding card, bill and repay dates, plan
 * totals, fee, logo, status and two remark texts as strings. writeToParcel and the Parcel
 * constructor move all thirteen fields in one fixed order, which differs from the declaration
 * order, and CREATOR builds instances through that constructor. Getters return stored values
 * unchanged except getCb_number, which goes through ToolsText.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

public class InfoCreditIndexList implements Parcelable {

    private String cb_number;//持卡人银行卡后四位
    private String cb_name;//持卡人
    private String cb_bank;//银行
    private String plan_amount;//还款金额
    private String plan_days;//还款天数
    private String plan_count;//还款次数
    private String cb_bill_date;//账单日
    private String cb_repay_date;//还款日
    private String total_poundage;//手续费
    private String cb_bank_logo;//银行logo
    private String plan_status;//还款状态
    private String poundage_remark;//总手续费备注
    private String status_remark;//还款状态备注

    /**
     * Hands the stored value to ToolsText.getText together with "0000", so callers get that
     * helper's result for the pair rather than the raw field; setCb_number stores its input
     * unchanged.
     */
    public String getCb_number() {
        return ToolsText.getText(cb_number, "0000");
    }

    public void setCb_number(String cb_number) {
        this.cb_number = cb_number;
    }

    public String getCb_name() {
        return cb_name;
    }

    public void setCb_name(String cb_name) {
        this.cb_name = cb_name;
    }

    public String getCb_bank() {
        return cb_bank;
    }

    public void setCb_bank(String cb_bank) {
        this.cb_bank = cb_bank;
    }

    public String getCb_bill_date() {
        return cb_bill_date;
    }

    public void setCb_bill_date(String cb_bill_date) {
        this.cb_bill_date = cb_bill_date;
    }

    public String getCb_repay_date() {
        return cb_repay_date;
    }

    public void setCb_repay_date(String cb_repay_date) {
        this.cb_repay_date = cb_repay_date;
    }

    public String getCb_bank_logo() {
        return cb_bank_logo;
    }

    public void setCb_bank_logo(String cb_bank_logo) {
        this.cb_bank_logo = cb_bank_logo;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }

    /**
     * These accessors read and write plan_status even though their names carry an extra leading s;
     * callers must use the names as they stand.
     */
    public String getSplan_status() {
        return plan_status;
    }

    public void setSplan_status(String splan_status) {
        this.plan_status = splan_status;
    }

    public String getStatus_remark() {
        return status_remark;
    }

    public void setStatus_remark(String status_remark) {
        this.status_remark = status_remark;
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

    public String getPoundage_remark() {
        return poundage_remark;
    }

    public void setPoundage_remark(String poundage_remark) {
        this.poundage_remark = poundage_remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cb_number);
        dest.writeString(this.cb_name);
        dest.writeString(this.cb_bank);
        dest.writeString(this.cb_bill_date);
        dest.writeString(this.cb_repay_date);
        dest.writeString(this.cb_bank_logo);
        dest.writeString(this.plan_amount);
        dest.writeString(this.total_poundage);
        dest.writeString(this.plan_status);
        dest.writeString(this.status_remark);
        dest.writeString(this.plan_days);
        dest.writeString(this.plan_count);
        dest.writeString(this.poundage_remark);
    }

    public InfoCreditIndexList() {
    }

    /**
     * Reads the thirteen strings back in the order writeToParcel wrote them. If two reads were
     * swapped, for example plan_days and plan_count, each value would silently land in the other
     * field, because both are strings and nothing checks them.
     */
    protected InfoCreditIndexList(Parcel in) {
        this.cb_number = in.readString();
        this.cb_name = in.readString();
        this.cb_bank = in.readString();
        this.cb_bill_date = in.readString();
        this.cb_repay_date = in.readString();
        this.cb_bank_logo = in.readString();
        this.plan_amount = in.readString();
        this.total_poundage = in.readString();
        this.plan_status = in.readString();
        this.status_remark = in.readString();
        this.plan_days = in.readString();
        this.plan_count = in.readString();
        this.poundage_remark = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances through the Parcel constructor; newArray
     * returns an array of the requested size whose entries are all null.
     */
    public static final Parcelable.Creator<InfoCreditIndexList> CREATOR = new Parcelable.Creator<InfoCreditIndexList>() {
        @Override
        public InfoCreditIndexList createFromParcel(Parcel source) {
            return new InfoCreditIndexList(source);
        }

        @Override
        public InfoCreditIndexList[] newArray(int size) {
            return new InfoCreditIndexList[size];
        }
    };
}
