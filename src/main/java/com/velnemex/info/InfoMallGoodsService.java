/*
 * Parcelable pair of a title and a remark, both shown through ToolsText.getText. They are written
 * to and read from a Parcel in the same title-then-remark order, so CREATOR can rebuild the
 * object.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

public class InfoMallGoodsService implements Parcelable {

    private String title;
    private String remark;

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getRemark() {
        return ToolsText.getText(remark);
    }

    @Override
    public int describeContents() {
        // No file descriptors are involved, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: title first, then remark.
        dest.writeString(this.title);
        dest.writeString(this.remark);
    }

    public InfoMallGoodsService() {
    }

    protected InfoMallGoodsService(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
    }

    /**
     * Creator Android uses to unparcel instances and allocate typed arrays.
     */
    public static final Parcelable.Creator<InfoMallGoodsService> CREATOR = new Parcelable.Creator<InfoMallGoodsService>() {
        @Override
        public InfoMallGoodsService createFromParcel(Parcel source) {
            return new InfoMallGoodsService(source);
        }

        @Override
        public InfoMallGoodsService[] newArray(int size) {
            return new InfoMallGoodsService[size];
        }
    };

}
