/*
 * Carries share settings to WannooShareActivity inside an Intent as a Parcelable. The text getters
 * fall back in a chain: description to title, title to URL, URL to a fixed default address, so
 * none returns empty. For example, with only the URL "u" set, title and description both return
 * "u". The thumbnail and image path getters return stored values unchanged.
 */
package com.velnemex.user.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 分享数据对象
 */
public class WannooShareExtra implements Parcelable {

    // 分享方式
    private WannooShareMode shareMode = WannooShareMode.DEF;
    // 分享链接【默认官网】
    private String shareUrl;
    // 分享标题【默认标识分享链接】
    private String shareTitle;
    // 分享信息【默认标识分享标题】
    private String shareDesc;
    // 分享的缩略图，没有则使用当前应用图标
    private String shareThumbImage;

    // 是否是分享图片【true标识分享图片】
    private boolean isShareImage;
    // 分享的图片路径
    private String shareImagePath;

    public WannooShareExtra() {
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }

    public void setShareMode(WannooShareMode shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? "http://wap.shop.example/" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return TextUtils.isEmpty(shareTitle) ? getShareUrl() : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return TextUtils.isEmpty(shareDesc) ? getShareTitle() : shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareThumbImage() {
        return shareThumbImage;
    }

    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }

    public boolean isShareImage() {
        return isShareImage;
    }

    public void setShareImage(boolean shareImage) {
        isShareImage = shareImage;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mode is written as -1 and read back as null, not as DEF. Other modes are stored
        // by ordinal, so reordering WannooShareMode changes what an existing parcel decodes to.
        dest.writeInt(this.shareMode == null ? -1 : this.shareMode.ordinal());
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareThumbImage);
        // The boolean is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isShareImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImagePath);
    }

    protected WannooShareExtra(Parcel in) {
        int tmpShareMode = in.readInt();
        // Fields must be read in exactly the order writeToParcel wrote them; any value other than
        // -1 indexes values().
        this.shareMode = tmpShareMode == -1 ? null : WannooShareMode.values()[tmpShareMode];
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.shareThumbImage = in.readString();
        this.isShareImage = in.readByte() != 0;
        this.shareImagePath = in.readString();
    }

    /**
     * Used by getParcelableExtra to rebuild the object from the parcel.
     */
    public static final Parcelable.Creator<WannooShareExtra> CREATOR = new Parcelable.Creator<WannooShareExtra>() {
        @Override
        public WannooShareExtra createFromParcel(Parcel source) {
            return new WannooShareExtra(source);
        }

        @Override
        public WannooShareExtra[] newArray(int size) {
            return new WannooShareExtra[size];
        }
    };
}
