/*
 * Share data for one coupon product: images, prices, share link, main image, message lines and
 * token. It implements Parcelable so it can be put in an Intent or Bundle. writeToParcel writes
 * the nine fields in declaration order, and the Parcel constructor reads them back in that same
 * order. Getters guard lists against null and run strings through ToolsText.getText.
 */
package com.velnemex.info.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：淘宝优惠券商品分享（淘口令）
 * <p>
 **/
public class InfoShareGoods implements Parcelable {

    private List<String> images; //商品图片
    private String title; //商品名称
    private String old_price; //原价
    private String coupon_value; //优惠券面值
    private String final_price; //券后价
    private String shareUrl; //分享链接（二维码）
    private String imgUrl; //主图
    private List<String> message; //分享文案（价格、券后价、购买地址）
    private String token; //淘口令

    public List<String> getImages() {
        return null == images ? new ArrayList<String>() : images;
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getOld_price() {
        return ToolsText.getText(old_price);
    }

    public String getCoupon_value() {
        return ToolsText.getText(coupon_value);
    }

    public String getFinal_price() {
        return ToolsText.getText(final_price);
    }

    public String getShareUrl() {
        return ToolsText.getText(shareUrl);
    }

    public String getImgUrl() {
        return ToolsText.getText(imgUrl);
    }

    public List<String> getMessage() {
        return null == message ? new ArrayList<String>() : message;
    }

    public String getToken() {
        return ToolsText.getText(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in InfoShareGoods(Parcel); adding or
        // moving one field shifts every later read onto the wrong value.
        dest.writeStringList(this.images);
        dest.writeString(this.title);
        dest.writeString(this.old_price);
        dest.writeString(this.coupon_value);
        dest.writeString(this.final_price);
        dest.writeString(this.shareUrl);
        dest.writeString(this.imgUrl);
        dest.writeStringList(this.message);
        dest.writeString(this.token);
    }

    public InfoShareGoods() {
    }

    protected InfoShareGoods(Parcel in) {
        // createStringArrayList pairs with writeStringList; a null list written there comes back
        // as null, which getImages and getMessage then turn into an empty list.
        this.images = in.createStringArrayList();
        this.title = in.readString();
        this.old_price = in.readString();
        this.coupon_value = in.readString();
        this.final_price = in.readString();
        this.shareUrl = in.readString();
        this.imgUrl = in.readString();
        this.message = in.createStringArrayList();
        this.token = in.readString();
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild instances from a Parcel, and
     * newArray lets it create typed arrays.
     */
    public static final Parcelable.Creator<InfoShareGoods> CREATOR = new Parcelable.Creator<InfoShareGoods>() {
        @Override
        public InfoShareGoods createFromParcel(Parcel source) {
            return new InfoShareGoods(source);
        }

        @Override
        public InfoShareGoods[] newArray(int size) {
            return new InfoShareGoods[size];
        }
    };
}
