/*
 * Arguments for a web screen: either a url or inline html in xml, plus a title and optional share
 * data. isXml decides which source to use. The class is Parcelable so it can pass between screens,
 * and url, title, xml and share are written and read in the same order.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velnemex.user.share.WannooShareExtra;

/**
 * 用途：网页界面参数（url 或 xml 二选一，可带分享）
 * <p>
 **/
public class ExtraWeb implements Parcelable {

    private String url; //网页地址
    private String title; //标题
    private String xml; //html内容
    private WannooShareExtra share; //分享信息（可为空）

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    /**
     * true : 显示xml false : 打开url null : 都没有（数据出错）
     */
    public Boolean isXml() {
        // xml wins when both are set: with xml "<p>hi</p>" and url "a" the result is true; with
        // xml empty and url "a" it is false; with both empty or null it is null.
        if (!TextUtils.isEmpty(xml)) return true;
        return TextUtils.isEmpty(url) ? null : Boolean.FALSE;
    }

    public WannooShareExtra getShare() {
        return share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.xml);
        // share may be null; writeParcelable writes a null marker, and readParcelable with the
        // WannooShareExtra class loader returns null for it.
        dest.writeParcelable(this.share, flags);
    }

    public ExtraWeb() {
    }

    protected ExtraWeb(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.xml = in.readString();
        this.share = in.readParcelable(WannooShareExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExtraWeb> CREATOR = new Parcelable.Creator<ExtraWeb>() {
        @Override
        public ExtraWeb createFromParcel(Parcel source) {
            return new ExtraWeb(source);
        }

        @Override
        public ExtraWeb[] newArray(int size) {
            return new ExtraWeb[size];
        }
    };
}
