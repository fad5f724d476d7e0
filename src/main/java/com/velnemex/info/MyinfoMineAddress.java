/*
 * Holds a shipping address: id, default mark, province, city and county ids, recipient, phone,
 * street address and a delivery note. Setters let callers build or edit an address, and Parcelable
 * lets it be passed between Android components. Text getters normalize through Tools.getText. The
 * default mark is stored and set as an int but read back as a boolean. writeToParcel and the
 * Parcel constructor handle all nine fields in one fixed order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class MyinfoMineAddress implements Parcelable {
    private String usad_id;         //接口  更新该收货地址
    private int usad_default;       //默认地址
    private int usad_province_id;   //省份id
    private int usad_city_id;       //市id
    private int usad_prefecture_id; //区/县id
    private String usad_username;   //收货人
    private String usad_phone;      //电话
    private String usad_address;    //详细地址
    private String usad_word;       //快递备注

    /**
     * This takes an int, while getUsad_default returns a boolean. Pass 1 to mark the address as
     * default; 0 or any other value reads back as false.
     */
    public void setUsad_default(int usad_default) {
        this.usad_default = usad_default;
    }

    public void setUsad_id(String usad_id) {
        this.usad_id = usad_id;
    }

    public void setUsad_province_id(int usad_province_id) {
        this.usad_province_id = usad_province_id;
    }

    public void setUsad_city_id(int usad_city_id) {
        this.usad_city_id = usad_city_id;
    }

    public void setUsad_prefecture_id(int usad_prefecture_id) {
        this.usad_prefecture_id = usad_prefecture_id;
    }

    public void setUsad_username(String usad_username) {
        this.usad_username = usad_username;
    }

    public void setUsad_phone(String usad_phone) {
        this.usad_phone = usad_phone;
    }

    public void setUsad_address(String usad_address) {
        this.usad_address = usad_address;
    }

    public void setUsad_word(String usad_word) {
        this.usad_word = usad_word;
    }

    public String getUsad_id() {
        return usad_id;
    }

    /**
     * Only 1 gives true.
     */
    public boolean getUsad_default() {
        return 1 == usad_default;
    }

    /**
     * Region ids read 0 until set or read from a Parcel.
     */
    public int getUsad_province_id() {
        return usad_province_id;
    }

    public int getUsad_city_id() {
        return usad_city_id;
    }

    public int getUsad_prefecture_id() {
        return usad_prefecture_id;
    }

    public String getUsad_username() {
        return Tools.getText(usad_username);
    }

    public String getUsad_phone() {
        return Tools.getText(usad_phone);
    }

    public String getUsad_address() {
        return Tools.getText(usad_address);
    }

    public String getUsad_word() {
        return Tools.getText(usad_word);
    }

    /**
     * Strings start null and ints start 0, so a fresh address reads as not default.
     */
    public MyinfoMineAddress() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one String, four ints, then four Strings. Each writeInt or writeString must
        // line up with readInt or readString at the same position in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(this.usad_id);
        dest.writeInt(this.usad_default);
        dest.writeInt(this.usad_province_id);
        dest.writeInt(this.usad_city_id);
        dest.writeInt(this.usad_prefecture_id);
        dest.writeString(this.usad_username);
        dest.writeString(this.usad_phone);
        dest.writeString(this.usad_address);
        dest.writeString(this.usad_word);
    }

    /**
     * This mirrors writeToParcel exactly, field by field.
     */
    protected MyinfoMineAddress(Parcel in) {
        this.usad_id = in.readString();
        this.usad_default = in.readInt();
        this.usad_province_id = in.readInt();
        this.usad_city_id = in.readInt();
        this.usad_prefecture_id = in.readInt();
        this.usad_username = in.readString();
        this.usad_phone = in.readString();
        this.usad_address = in.readString();
        this.usad_word = in.readString();
    }

    /**
     * Creator needs no qualifier here because the class implements Parcelable and so inherits that
     * nested interface name.
     */
    public static final Creator<MyinfoMineAddress> CREATOR = new Creator<MyinfoMineAddress>() {
        @Override
        public MyinfoMineAddress createFromParcel(Parcel source) {
            return new MyinfoMineAddress(source);
        }

        @Override
        public MyinfoMineAddress[] newArray(int size) {
            return new MyinfoMineAddress[size];
        }
    };
}
