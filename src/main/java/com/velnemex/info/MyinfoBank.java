/*
 * One bank choice with an int ID and a name, made Parcelable so it can be written to an Android
 * Parcel and rebuilt from it.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

/**
 * 用途：银行
 * <p>
 **/
public class MyinfoBank implements Parcelable {

    private int id; //银行ID
    private String name; //银行名称

    public int getId() {
        return id;
    }

    public String getName() {
        return Tools.getText(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in MyinfoBank(Parcel): id first, then name;
        // changing one side alone misreads the data.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public MyinfoBank() {
    }

    protected MyinfoBank(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MyinfoBank> CREATOR = new Parcelable.Creator<MyinfoBank>() {
        @Override
        public MyinfoBank createFromParcel(Parcel source) {
            return new MyinfoBank(source);
        }

        @Override
        public MyinfoBank[] newArray(int size) {
            return new MyinfoBank[size];
        }
    };
}
