/*
 * Holds one delivery address: receiver, phone, detail text and a remark, plus province, city and
 * district, each as a name and an int ID. It moves between components as a Parcelable. Every
 * String getter except getWord passes its raw field through Tools.getText; getWord returns the
 * field unchanged. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because a Parcel carries no field names.
 */
package com.velnemex.submit;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class SubmitCity implements Parcelable {
    private String id; //地址的id
    private String name; //地址的收货人
    private String phone; //地址的联系方式
    private String detail; //地址的详细信息
    private String word; //备注

    private String strProvince; //地址的省
    /**
     * An ID that is never set stays 0, and that 0 is what gets written to the parcel.
     */
    private int IdProvince; //地址省的ID
    private String strCity; //地址的市
    private int IdCity; //地址市的ID
    private String strDistrict; //地址的区
    private int IdDistrict; //地址区的ID

    public String getStrProvince() {
        return Tools.getText(strProvince);
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public int getIdProvince() {
        return IdProvince;
    }

    public void setIdProvince(int idProvince) {
        IdProvince = idProvince;
    }

    public String getStrCity() {
        return Tools.getText(strCity);
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public int getIdCity() {
        return IdCity;
    }

    public void setIdCity(int idCity) {
        IdCity = idCity;
    }

    public String getStrDistrict() {
        return Tools.getText(strDistrict);
    }

    public void setStrDistrict(String strDistrict) {
        this.strDistrict = strDistrict;
    }

    public int getIdDistrict() {
        return IdDistrict;
    }

    public void setIdDistrict(int idDistrict) {
        IdDistrict = idDistrict;
    }

    public String getId() {
        return Tools.getText(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return Tools.getText(detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<SubmitCity> getCreator() {
        return CREATOR;
    }

    /**
     * Builds an instance with the no-argument constructor and assigns fields directly, so setters
     * and Tools.getText are bypassed while reading.
     */
    public static final Parcelable.Creator<SubmitCity> CREATOR = new Parcelable.Creator<SubmitCity>() {
        @Override
        public SubmitCity createFromParcel(Parcel source) {
            SubmitCity mCity = new SubmitCity();
            // Read order must mirror writeToParcel exactly: id, name, phone, detail, word, then
            // province name and ID, city name and ID, district name and ID. Reading an int where a
            // String was written shifts every later field.
            mCity.id = source.readString();
            mCity.name = source.readString();
            mCity.phone = source.readString();
            mCity.detail = source.readString();
            mCity.word = source.readString();
            mCity.strProvince = source.readString();
            mCity.IdProvince = source.readInt();
            mCity.strCity = source.readString();
            mCity.IdCity = source.readInt();
            mCity.strDistrict = source.readString();
            mCity.IdDistrict = source.readInt();

            return mCity;
        }

        @Override
        public SubmitCity[] newArray(int size) {
            return new SubmitCity[size];
        }
    };

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the raw fields, nulls included, rather than the getter results.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(detail);
        parcel.writeString(word);
        parcel.writeString(strProvince);
        parcel.writeInt(IdProvince);
        parcel.writeString(strCity);
        parcel.writeInt(IdCity);
        parcel.writeString(strDistrict);
        parcel.writeInt(IdDistrict);
    }
}
