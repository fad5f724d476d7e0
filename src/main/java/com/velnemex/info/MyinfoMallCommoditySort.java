/*
 * Holds one specification category: an id, a name and its list of MyinfoMallCommodityOption
 * values. When parceled, the options are nested with writeTypedList and rebuilt with
 * createTypedArrayList using the option class's CREATOR. Both sides keep the order id, name,
 * values.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//规格分类

public class MyinfoMallCommoditySort implements Parcelable {
    private String spec_id;
    private String spec_name;
    private ArrayList<MyinfoMallCommodityOption> values; //规格属性

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    /**
     * Returns the held list, which can be null.
     */
    public ArrayList<MyinfoMallCommodityOption> getValues() {
        return values;
    }

    public MyinfoMallCommoditySort() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_id);
        dest.writeString(this.spec_name);
        // Each option is written through its own writeToParcel. A null list is recorded as a null
        // marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.values);
    }

    protected MyinfoMallCommoditySort(Parcel in) {
        this.spec_id = in.readString();
        this.spec_name = in.readString();
        // This must come after the two strings and use MyinfoMallCommodityOption.CREATOR, or the
        // element data is misread.
        this.values = in.createTypedArrayList(MyinfoMallCommodityOption.CREATOR);
    }

    public static final Parcelable.Creator<MyinfoMallCommoditySort> CREATOR = new Parcelable.Creator<MyinfoMallCommoditySort>() {
        @Override
        public MyinfoMallCommoditySort createFromParcel(Parcel source) {
            return new MyinfoMallCommoditySort(source);
        }

        @Override
        public MyinfoMallCommoditySort[] newArray(int size) {
            return new MyinfoMallCommoditySort[size];
        }
    };
}
