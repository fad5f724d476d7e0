/*
 * Coupon record passed between components as a Parcelable. All eight fields are kept as raw
 * strings and written and read in one fixed order. They are converted only in the getters: start
 * and end times go through ToolsTime.getTime2Day, and status becomes a boolean.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

/**
 * 用途：优惠券信息
 * <p>
 **/
public class InfoBusinessCoupon implements Parcelable {

    private String id;
    private String name;
    private String value;
    private String need;
    private String stime;
    private String etime;
    private String num;
    private String status;

    /**
     * Unlike the other getters, the id is returned as stored and may be null.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getValue() {
        return ToolsText.getText(value);
    }

    public String getNeed() {
        return ToolsText.getText(need);
    }

    public String getStime() {
        return ToolsTime.getTime2Day(stime);
    }

    public String getEtime() {
        return ToolsTime.getTime2Day(etime);
    }

    public String getNum() {
        return ToolsText.getText(num);
    }

    /**
     * getInt is given 2 as its second argument, and the result is true only when the status
     * resolves to 1, so any other value reads as false.
     */
    public boolean getStatus() {
        return 1 == ToolsText.getInt(status, 2);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.need);
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeString(this.num);
        dest.writeString(this.status);
    }

    public InfoBusinessCoupon() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, because a Parcel holds
     * no field names; a new field has to go at the same place in both.
     */
    protected InfoBusinessCoupon(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.need = in.readString();
        this.stime = in.readString();
        this.etime = in.readString();
        this.num = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<InfoBusinessCoupon> CREATOR = new Parcelable.Creator<InfoBusinessCoupon>() {
        @Override
        public InfoBusinessCoupon createFromParcel(Parcel source) {
            return new InfoBusinessCoupon(source);
        }

        @Override
        public InfoBusinessCoupon[] newArray(int size) {
            return new InfoBusinessCoupon[size];
        }
    };
}
