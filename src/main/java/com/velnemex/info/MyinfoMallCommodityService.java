/*
 * Holds a service note with a title and a remark, and can be carried through an Android Parcel.
 * Getters normalize through Tools.getText, while the Parcel carries the raw fields.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

//服务说明

public class MyinfoMallCommodityService implements Parcelable {
    private String title;
    private String remark;

    public String getTitle() {
        return Tools.getText(title);
    }

    public String getRemark() {
        return Tools.getText(remark);
    }

    public MyinfoMallCommodityService() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, not getter output, so a null title stays null after the
        // round trip and is normalized again on read.
        dest.writeString(this.title);
        dest.writeString(this.remark);
    }

    /**
     * The title is read before the remark, mirroring writeToParcel.
     */
    protected MyinfoMallCommodityService(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<MyinfoMallCommodityService> CREATOR = new Parcelable.Creator<MyinfoMallCommodityService>() {
        @Override
        public MyinfoMallCommodityService createFromParcel(Parcel source) {
            return new MyinfoMallCommodityService(source);
        }

        @Override
        public MyinfoMallCommodityService[] newArray(int size) {
            return new MyinfoMallCommodityService[size];
        }
    };
}
