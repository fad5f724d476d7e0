/*
 * Upload result that holds an image id and an image URL. It can be passed between components as a
 * Parcelable. The getters return the fields through ToolsText.getText rather than as raw values.
 */
package com.velnemex.user.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：图片上传结果
 * <p>
 **/
public class InfoUpload implements Parcelable {

    private String image_id; //图片ID
    private String image_url; //图片地址

    public String getImage_id() {
        return ToolsText.getText(image_id);
    }

    public String getImage_url() {
        return ToolsText.getText(image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: id first, then URL.
        // Swapping either side mixes up the two fields.
        dest.writeString(this.image_id);
        dest.writeString(this.image_url);
    }

    public InfoUpload() {
    }

    protected InfoUpload(Parcel in) {
        this.image_id = in.readString();
        this.image_url = in.readString();
    }

    /**
     * Static creator that the Parcel framework looks up to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<InfoUpload> CREATOR = new Parcelable.Creator<InfoUpload>() {
        @Override
        public InfoUpload createFromParcel(Parcel source) {
            return new InfoUpload(source);
        }

        @Override
        public InfoUpload[] newArray(int size) {
            return new InfoUpload[size];
        }
    };
}
