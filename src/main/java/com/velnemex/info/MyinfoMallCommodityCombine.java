/*
 * Holds one specification combination: a SKU id, its price and a key value string. Fields are
 * read-only through getters and can be carried through an Android Parcel. The three strings are
 * written and read back in the same fixed order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

//规格组合

public class MyinfoMallCommodityCombine implements Parcelable {
    private String sku_id;
    private String price;
    private String key_val;

    public String getSku_id() {
        return sku_id;
    }

    public String getPrice() {
        return price;
    }

    public String getKey_val() {
        return key_val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is sku_id, price, key_val, and the Parcel constructor must read them in this same
        // order.
        dest.writeString(this.sku_id);
        dest.writeString(this.price);
        dest.writeString(this.key_val);
    }

    /**
     * No setters are declared, so an instance built here keeps all three fields null.
     */
    public MyinfoMallCommodityCombine() {
    }

    protected MyinfoMallCommodityCombine(Parcel in) {
        this.sku_id = in.readString();
        this.price = in.readString();
        this.key_val = in.readString();
    }

    public static final Parcelable.Creator<MyinfoMallCommodityCombine> CREATOR = new Parcelable.Creator<MyinfoMallCommodityCombine>() {
        @Override
        public MyinfoMallCommodityCombine createFromParcel(Parcel source) {
            return new MyinfoMallCommodityCombine(source);
        }

        @Override
        public MyinfoMallCommodityCombine[] newArray(int size) {
            return new MyinfoMallCommodityCombine[size];
        }
    };
}
