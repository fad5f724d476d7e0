/*
 * Merchant entry form that setters fill and that can be flattened into a Parcel for an Intent or
 * Bundle. It holds phone, password, name, location, address, the category list, the chosen
 * category, two amount bounds and a count, and getters hand these back as display text.
 * writeToParcel and the Parcel constructor move all twelve fields in one matching order, with the
 * category list carried as a typed list of InfoBusinessRegisterType.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

/**
 * 用途：入驻信息采集提交时信息
 * <p>
 **/
public class InfoBusinessEnter implements Parcelable {

    //手机号、账号
    private String phone;
    //密码
    private String password;
    //商家名称
    private String name;
    //所在经度
    private String longitude;
    //所在纬度
    private String latitude;
    //商家地址
    private String address;
    //类目集合
    private ArrayList<InfoBusinessRegisterType> listType;
    //采集码生成类目ID
    private String typeId;
    /**
     * Set separately from typeId, so nothing here keeps the chosen id and its name in step.
     */
    private String typeName;
    //采集码生成最少金额
    private String time0;
    //采集码生成最高金额
    private String time1;
    //采集码数量
    private String number;

    public String getPhone() {
        return ToolsText.getText(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return ToolsText.getText(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return ToolsText.getText(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return ToolsText.getText(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return ToolsText.getText(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * On null this returns a fresh empty list that is not stored, so items added to it are lost.
     * Once setListType gives a list, that same list is returned, and changes to it are what
     * writeToParcel later writes.
     */
    public ArrayList<InfoBusinessRegisterType> getListType() {
        return null == listType
                ? new ArrayList<InfoBusinessRegisterType>()
                : listType;
    }

    public void setListType(ArrayList<InfoBusinessRegisterType> listType) {
        this.listType = listType;
    }

    public String getTypeId() {
        return ToolsText.getText(typeId);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return ToolsText.getText(typeName);
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * time0 and time1 hold the lower and upper amount bounds, and no check here keeps time0 at or
     * below time1.
     */
    public String getTime0() {
        return ToolsText.getText(time0);
    }

    public void setTime0(String time0) {
        this.time0 = time0;
    }

    public String getTime1() {
        return ToolsText.getText(time1);
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    /**
     * Returns number as stored, which may be null, rather than through ToolsText.getText like the
     * other getters.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeString(this.name);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.address);
        // writeTypedList writes the list size and then each item through its own writeToParcel; a
        // null list is recorded as such, so createTypedArrayList gives null back.
        dest.writeTypedList(this.listType);
        dest.writeString(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.time0);
        dest.writeString(this.time1);
        dest.writeString(this.number);
    }

    public InfoBusinessEnter() {
    }

    /**
     * Reads in the exact order writeToParcel writes. The list sits between address and typeId, so
     * moving it on one side only would shift every later string.
     */
    protected InfoBusinessEnter(Parcel in) {
        this.phone = in.readString();
        this.password = in.readString();
        this.name = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.address = in.readString();
        this.listType = in.createTypedArrayList(InfoBusinessRegisterType.CREATOR);
        this.typeId = in.readString();
        this.typeName = in.readString();
        this.time0 = in.readString();
        this.time1 = in.readString();
        this.number = in.readString();
    }

    public static final Creator<InfoBusinessEnter> CREATOR = new Creator<InfoBusinessEnter>() {
        @Override
        public InfoBusinessEnter createFromParcel(Parcel source) {
            return new InfoBusinessEnter(source);
        }

        @Override
        public InfoBusinessEnter[] newArray(int size) {
            return new InfoBusinessEnter[size];
        }
    };
}
