/*
 * Collection-code result with the authorisation address, amount, share title and description, and
 * a pay type. It is parcelable so it can be passed in an Intent. Getters route the strings through
 * ToolsText.getText and return pay_type as stored.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：采集码信息
 * <p>
 **/
public class InfoGatheringCode implements Parcelable {

    // 授权网址
    private String url;
    /**
     * 充值金额
     */
    private String price;
    /**
     * 分享标题
     */
    private String share_title;
    /**
     * 分享描述
     */
    private String share_desc;

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getPrice() {
        return ToolsText.getText(price);
    }

    // 支付类型 ( 0 = 非订单支付，直接摇码, 1 = 余额支付, 2 = 微信支付, 3 = 支付宝支付)
    private int pay_type;

    /**
     * Callers branch on this raw code; nothing converts or checks it here.
     */
    public int getPay_type() {
        return pay_type;
    }

    /**
     * Stores any int, with no range check against the four listed codes.
     */
    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getShare_title() {
        return ToolsText.getText(share_title);
    }

    public String getShare_desc() {
        return ToolsText.getText(share_desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pay_type is written first even though it is declared after the strings. The Parcel
        // constructor reads it first too, and the two orders must stay the same.
        dest.writeInt(this.pay_type);
        dest.writeString(this.url);
        dest.writeString(this.price);
        dest.writeString(this.share_title);
        dest.writeString(this.share_desc);
    }

    public InfoGatheringCode() {
    }

    protected InfoGatheringCode(Parcel in) {
        this.pay_type = in.readInt();
        this.url = in.readString();
        this.price = in.readString();
        this.share_title = in.readString();
        this.share_desc = in.readString();
    }

    public static final Parcelable.Creator<InfoGatheringCode> CREATOR = new Parcelable.Creator<InfoGatheringCode>() {
        @Override
        public InfoGatheringCode createFromParcel(Parcel source) {
            return new InfoGatheringCode(source);
        }

        @Override
        public InfoGatheringCode[] newArray(int size) {
            return new InfoGatheringCode[size];
        }
    };
}
