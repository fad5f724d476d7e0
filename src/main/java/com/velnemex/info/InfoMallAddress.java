/*
 * Parcelable shipping address whose default flag is kept as an int code, 1 for default and 2
 * otherwise, while callers see it as a boolean through its setter and getter. Text getters pass
 * through Tools.getText, and the three region ids stay plain ints. writeToParcel and the Parcel
 * constructor move the nine fields in one fixed order, and CREATOR uses that constructor to
 * rebuild instances.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class InfoMallAddress implements Parcelable {

    private String usad_id;
    /**
     * Only 1 counts as default in getUsad_default; a freshly constructed object holds 0 and so
     * reads as not default.
     */
    private int    usad_default; //1默认2非默认
    private int    usad_province_id;
    private int    usad_city_id;
    private int    usad_prefecture_id;
    private String usad_username;
    private String usad_phone;
    private String usad_address;
    private String usad_word;

    public void setUsad_default(boolean usad_default) {
        // true stores 1 and false stores 2, matching the field's code.
        this.usad_default = usad_default ? 1 : 2;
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

    public boolean getUsad_default() {
        return 1 == usad_default;
    }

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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: one String, four ints, then
        // four Strings. Adding or moving a field needs the same change in both places, or later
        // reads shift onto the wrong fields.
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

    public InfoMallAddress() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected InfoMallAddress(Parcel in) {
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
     * Static creator Android needs to rebuild addresses from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<InfoMallAddress> CREATOR = new Parcelable.Creator<InfoMallAddress>() {
        @Override
        public InfoMallAddress createFromParcel(Parcel source) {
            return new InfoMallAddress(source);
        }

        @Override
        public InfoMallAddress[] newArray(int size) {
            return new InfoMallAddress[size];
        }
    };

}
