/*
 * Holds one specification value as an id and its display text, and can be carried through an
 * Android Parcel. MyinfoMallCommoditySort stores a list of these and rebuilds them through this
 * class's CREATOR.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

//规格属性

public class MyinfoMallCommodityOption implements Parcelable {
    private String spec_val_id;
    private String spec_val_text;

    public String getSpec_val_id() {
        return spec_val_id;
    }

    public String getSpec_val_text() {
        return spec_val_text;
    }

    public MyinfoMallCommodityOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the text, matching the read order in the Parcel constructor.
        dest.writeString(this.spec_val_id);
        dest.writeString(this.spec_val_text);
    }

    protected MyinfoMallCommodityOption(Parcel in) {
        this.spec_val_id = in.readString();
        this.spec_val_text = in.readString();
    }

    /**
     * MyinfoMallCommoditySort passes this to createTypedArrayList to rebuild each element of its
     * values list.
     */
    public static final Parcelable.Creator<MyinfoMallCommodityOption> CREATOR = new Parcelable.Creator<MyinfoMallCommodityOption>() {
        @Override
        public MyinfoMallCommodityOption createFromParcel(Parcel source) {
            return new MyinfoMallCommodityOption(source);
        }

        @Override
        public MyinfoMallCommodityOption[] newArray(int size) {
            return new MyinfoMallCommodityOption[size];
        }
    };
}
