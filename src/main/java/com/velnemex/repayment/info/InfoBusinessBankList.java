/*
 * Holds an id and name pair and carries it across Android Parcels: writeToParcel and the Parcel
 * constructor move the same two strings in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InfoBusinessBankList implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    /**
     * Normalizes a missing name for display: null, empty or the literal text "null" all yield "",
     * while any other value such as "Abc" is returned unchanged.
     */
    public String getName() {
        return TextUtils.isEmpty(name) || "null".equals(name) ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public InfoBusinessBankList() {
    }

    protected InfoBusinessBankList(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<InfoBusinessBankList> CREATOR = new Parcelable.Creator<InfoBusinessBankList>() {
        @Override
        public InfoBusinessBankList createFromParcel(Parcel source) {
            return new InfoBusinessBankList(source);
        }

        @Override
        public InfoBusinessBankList[] newArray(int size) {
            return new InfoBusinessBankList[size];
        }
    };
}
