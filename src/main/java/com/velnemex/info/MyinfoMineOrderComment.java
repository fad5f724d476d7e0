/*
 * Holds one item's comment data: goods and SKU ids, comment text, a comment type, and images both
 * as single strings and as id and image lists. Its Parcelable implementation lets Android
 * components pass it to each other. The getters soften missing values: lists come back empty,
 * several strings go through Tools.getText, and a type of 0 reads as 1. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back by
 * position.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMineOrderComment implements Parcelable {

    private ArrayList<String> listImgId; //图片ID
    private ArrayList<String> listImg; //图片
    private String good_id;
    private String img; //图片
    private String comment; //评价
    private int com_type; //评价类型（未设置时按1处理）
    private String imgs; //图片
    private String sku_id;

    /**
     * When the field is null this returns a new empty list that is not stored, so items added to
     * it are lost; call setListImgId to keep a list. getListImg behaves the same way.
     */
    public ArrayList<String> getListImgId() {
        return listImgId == null ? new ArrayList<String>() : listImgId;
    }

    public void setListImgId(ArrayList<String> listImgId) {
        this.listImgId = listImgId;
    }

    public ArrayList<String> getListImg() {
        return listImg == null ? new ArrayList<String>() : listImg;
    }

    public void setListImg(ArrayList<String> listImg) {
        this.listImg = listImg;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getImg() {
        return Tools.getText(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getComment() {
        return Tools.getText(comment);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Example: a field left at its default 0, or set to 0, reads back as 1, while 3 reads back as
     * 3. The parcel still carries the raw 0.
     */
    public int getCom_type() {
        return com_type == 0 ? 1 : com_type;
    }

    public void setCom_type(int com_type) {
        this.com_type = com_type;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSku_id() {
        return Tools.getText(sku_id);
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. A null list is written as a null marker
     * and comes back null, and the list getters then turn it into an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.good_id);
        dest.writeString(this.img);
        dest.writeString(this.comment);
        dest.writeInt(this.com_type);
        dest.writeString(this.imgs);
        dest.writeString(this.sku_id);
        dest.writeStringList(this.listImgId);
        dest.writeStringList(this.listImg);
    }

    public MyinfoMineOrderComment() {
    }

    protected MyinfoMineOrderComment(Parcel in) {
        this.good_id = in.readString();
        this.img = in.readString();
        this.comment = in.readString();
        this.com_type = in.readInt();
        this.imgs = in.readString();
        this.sku_id = in.readString();
        this.listImgId = in.createStringArrayList();
        this.listImg = in.createStringArrayList();
    }

    public static final Creator<MyinfoMineOrderComment> CREATOR = new Creator<MyinfoMineOrderComment>() {
        @Override
        public MyinfoMineOrderComment createFromParcel(Parcel source) {
            return new MyinfoMineOrderComment(source);
        }

        @Override
        public MyinfoMineOrderComment[] newArray(int size) {
            return new MyinfoMineOrderComment[size];
        }
    };
}
