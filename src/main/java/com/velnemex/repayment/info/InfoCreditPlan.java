/*
 * Parcelable record of a repayment plan's four totals: amount, days, count and total fee, all kept
 * as strings. writeToParcel and the Parcel constructor must move them in the same sequence, and
 * CREATOR rebuilds instances through that constructor. No getter transforms its value.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoCreditPlan implements Parcelable {

    private String plan_amount;//还款金额
    private String plan_days;//还款天数
    private String plan_count;//总还款次数
    private String total_poundage;//总手续费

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

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes total_poundage before plan_count, which is not the declaration order. The
        // constructor below reads in this same order, so both methods must change together, or
        // plan_count and total_poundage would arrive swapped.
        dest.writeString(this.plan_amount);
        dest.writeString(this.plan_days);
        dest.writeString(this.total_poundage);
        dest.writeString(this.plan_count);
    }

    public InfoCreditPlan() {
    }

    /**
     * Each readString consumes the next string in the Parcel, so this sequence has to mirror
     * writeToParcel line for line.
     */
    protected InfoCreditPlan(Parcel in) {
        this.plan_amount = in.readString();
        this.plan_days = in.readString();
        this.total_poundage = in.readString();
        this.plan_count = in.readString();
    }

    /**
     * createFromParcel delegates all field reading to the protected constructor; newArray yields
     * an array whose entries start as null.
     */
    public static final Parcelable.Creator<InfoCreditPlan> CREATOR = new Parcelable.Creator<InfoCreditPlan>() {
        @Override
        public InfoCreditPlan createFromParcel(Parcel source) {
            return new InfoCreditPlan(source);
        }

        @Override
        public InfoCreditPlan[] newArray(int size) {
            return new InfoCreditPlan[size];
        }
    };
}
