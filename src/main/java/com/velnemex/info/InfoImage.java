/*
 * Image reference with an id and an access address. It can be built empty, from both values, or
 * from a Parcel, and it writes and reads id before url.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：图片访问地址
 * <p>
 **/
public class InfoImage implements Parcelable {

    // 图片相关
    // 图片ID
    private String id;

    /**
     * Getters pass the fields through ToolsText.getText, while setters store values exactly as
     * given.
     */
    public String getId() {
        return ToolsText.getText(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    // 访问地址
    private String url;

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores both values as given, with no check, and accepts null.
     */
    public InfoImage(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public InfoImage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    /**
     * Reads id then url, the same order writeToParcel uses; swapping them would exchange the two
     * fields.
     */
    protected InfoImage(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<InfoImage> CREATOR = new Parcelable.Creator<InfoImage>() {
        @Override
        public InfoImage createFromParcel(Parcel source) {
            return new InfoImage(source);
        }

        @Override
        public InfoImage[] newArray(int size) {
            return new InfoImage[size];
        }
    };
}
