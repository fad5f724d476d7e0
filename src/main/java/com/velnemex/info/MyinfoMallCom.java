/*
 * Carries a goods summary (package name, goods name, images, prices, sales, brokerage, province)
 * that can be passed through an Android Parcel. Getters and setters read and write fields
 * directly, with no text normalization. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. CREATOR is what the platform uses to rebuild an instance from that
 * stream.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyinfoMallCom implements Parcelable {
    private String ft_name; //套餐名称
    private String dbgd_name; //商品名称
    private List<String> dbgd_images; //商品图片
    private String dbgd_old_price; //原价
    private String dbgd_price; //现价
    private String sold_num; //销量
    private String brokerage_str; //佣金
    private String province; //省

    public String getFt_name() {
        return ft_name;
    }

    public void setFt_name(String ft_name) {
        this.ft_name = ft_name;
    }

    public String getDbgd_name() {
        return dbgd_name;
    }

    public void setDbgd_name(String dbgd_name) {
        this.dbgd_name = dbgd_name;
    }

    /**
     * Returns the held list reference itself, which may be null.
     */
    public List<String> getDbgd_images() {
        return dbgd_images;
    }

    public void setDbgd_images(List<String> dbgd_images) {
        this.dbgd_images = dbgd_images;
    }

    public String getDbgd_old_price() {
        return dbgd_old_price;
    }

    public void setDbgd_old_price(String dbgd_old_price) {
        this.dbgd_old_price = dbgd_old_price;
    }

    public String getDbgd_price() {
        return dbgd_price;
    }

    public void setDbgd_price(String dbgd_price) {
        this.dbgd_price = dbgd_price;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getBrokerage_str() {
        return brokerage_str;
    }

    public void setBrokerage_str(String brokerage_str) {
        this.brokerage_str = brokerage_str;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    /**
     * Leaves every field null until the setters are called.
     */
    public MyinfoMallCom() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. Adding or moving a
        // field on only one side shifts every later value into the wrong field.
        dest.writeString(this.ft_name);
        dest.writeString(this.dbgd_name);
        // writeStringList records a null list as a null marker, and createStringArrayList then
        // yields null, so a null image list survives the round trip as null.
        dest.writeStringList(this.dbgd_images);
        dest.writeString(this.dbgd_old_price);
        dest.writeString(this.dbgd_price);
        dest.writeString(this.sold_num);
        dest.writeString(this.brokerage_str);
        dest.writeString(this.province);
    }

    protected MyinfoMallCom(Parcel in) {
        this.ft_name = in.readString();
        this.dbgd_name = in.readString();
        // Always rebuilds the images as an ArrayList, whatever List type was set before writing.
        this.dbgd_images = in.createStringArrayList();
        this.dbgd_old_price = in.readString();
        this.dbgd_price = in.readString();
        this.sold_num = in.readString();
        this.brokerage_str = in.readString();
        this.province = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR; unmarshalling finds it by that
     * name.
     */
    public static final Parcelable.Creator<MyinfoMallCom> CREATOR = new Parcelable.Creator<MyinfoMallCom>() {
        @Override
        public MyinfoMallCom createFromParcel(Parcel source) {
            return new MyinfoMallCom(source);
        }

        @Override
        public MyinfoMallCom[] newArray(int size) {
            return new MyinfoMallCom[size];
        }
    };
}
