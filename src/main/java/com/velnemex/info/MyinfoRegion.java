/*
 * Holds one region entry: its id, a parent id, a name and a numeric level. Its Parcelable
 * implementation lets it be passed between Android components. The CREATOR rebuilds an instance by
 * reading the Parcel in exactly the order writeToParcel wrote it. Apart from that, the fields have
 * only plain getters and setters, with no defaults or checks, so unset ints read as 0 and the
 * unset name as null.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

// 地区数据
public class MyinfoRegion implements Parcelable {

    private int region_id;
    private int region_parent_id;
    private String region_name;
    private int region_type; //地区级别

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getRegion_parent_id() {
        return region_parent_id;
    }

    public void setRegion_parent_id(int region_parent_id) {
        this.region_parent_id = region_parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public int getRegion_type() {
        return region_type;
    }

    public void setRegion_type(int region_type) {
        this.region_type = region_type;
    }


    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(region_id);
        parcel.writeInt(region_parent_id);
        parcel.writeString(region_name);
        parcel.writeInt(region_type);
    }
    /**
     * This builds the object through the no-arg constructor and assigns the private fields
     * directly. The reads must follow writeToParcel's order (int, int, String, int), or values
     * land in the wrong fields.
     */
    public static final Creator<MyinfoRegion> CREATOR = new Creator<MyinfoRegion>() {
        @Override
        public MyinfoRegion createFromParcel(Parcel source) {
            MyinfoRegion mCity = new MyinfoRegion();
            mCity.region_id = source.readInt();
            mCity.region_parent_id = source.readInt();
            mCity.region_name = source.readString();
            mCity.region_type = source.readInt();
            return mCity;
        }
        @Override
        public MyinfoRegion[] newArray(int size) { return new MyinfoRegion[size]; }
    };
}
