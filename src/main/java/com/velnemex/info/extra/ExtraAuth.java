/*
 * Carries auth details between Android components as a Parcelable: a flag, cert and image statuses
 * with their messages, and a name plus identity number. setString fills the statuses from a JSON
 * string, which Gson maps into InfoLoginAuth. getString renders them back as JSON-shaped text. The
 * name pair takes a similar route, through setName(String) with org.json and back out through
 * getName. writeToParcel and the Parcel constructor process the same seven fields in the same
 * order and must stay in step.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velnemex.info.InfoLoginAuth;

import org.json.JSONObject;

public class ExtraAuth implements Parcelable {

    private boolean isApprove;  //是否调起认证资料页面
    private int certStatus ; //认证状态
    private String certMsg;
    private int imgStatus;  //图片审核状态
    private String imgMsg;
    private String userName; //姓名
    private String userIdentity; //身份证号

    public boolean isApprove() {
        return isApprove;
    }

    public void setApprove(boolean approve) {
        isApprove = approve;
    }

    /**
     * Gson returns null for null input, and a missing cert or img part leaves a null object; the
     * exception that follows is caught and logged. Fields assigned before the failure keep their
     * new values, so the cert fields may update while the img fields stay as they were.
     */
    public void setString(String approveInfo) {
        try {
            InfoLoginAuth loginAuth = new Gson().fromJson(approveInfo, InfoLoginAuth.class);
            InfoLoginAuth.InfoLoginAuthCert loginAuthCert = loginAuth.getCert();
            certStatus = loginAuthCert.getStatus();
            certMsg = loginAuthCert.getMsg();
            InfoLoginAuth.InfoLoginAuthImg loginAuthImg = loginAuth.getImg();
            imgStatus = loginAuthImg.getStatus();
            imgMsg = loginAuthImg.getMsg();
        } catch (Exception er) {
            Log.e("认证状态", "用户认证信息出错", er);
        }
    }

    /**
     * The text is built by concatenation, with each msg placed between quotes as it stands.
     * Example: certStatus 1, certMsg "ok", imgStatus 0 and imgMsg "wait" give
     * {"cert":{"status":1,"msg":"ok"},"img":{"status":0,"msg":"wait"}}.
     */
    public String getString() {
        return "{\"cert\":{\"status\":" + certStatus + ",\"msg\":\"" + certMsg + "\"},\"img\":{\"status\":"
                + imgStatus + ",\"msg\":\"" + imgMsg + "\"}}";
    }

    /**
     * This returns "" unless both the name and the identity are non-empty.
     */
    public String getName() {
        return (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userIdentity)) ? "" :
                "{\"name\":" + userName + ",\"cert_no\":\"" + userIdentity + "\"}";
    }

    /**
     * optString yields "" for a missing key, and any parse failure clears both fields to "".
     */
    public void setName(String userNameInfo) {
        try {
            JSONObject object = new JSONObject(userNameInfo);
            setName(object.optString("name"), object.optString("cert_no"));
        } catch (Exception e) {
            setName("", "");
        }
    }

    public void setName(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertMsg() {
        return certMsg;
    }

    public void setCertMsg(String certMsg) {
        this.certMsg = certMsg;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public String getImgMsg() {
        return imgMsg;
    }

    public void setImgMsg(String imgMsg) {
        this.imgMsg = imgMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean is written as byte 1 or 0 and read back as true for any non-zero byte. The
     * Parcel constructor must read the seven values in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isApprove ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeString(this.userIdentity);
        dest.writeInt(this.certStatus);
        dest.writeString(this.certMsg);
        dest.writeInt(this.imgStatus);
        dest.writeString(this.imgMsg);
    }

    public ExtraAuth() {
    }

    protected ExtraAuth(Parcel in) {
        this.isApprove = in.readByte() != 0;
        this.userName = in.readString();
        this.userIdentity = in.readString();
        this.certStatus = in.readInt();
        this.certMsg = in.readString();
        this.imgStatus = in.readInt();
        this.imgMsg = in.readString();
    }

    public static final Parcelable.Creator<ExtraAuth> CREATOR = new Parcelable.Creator<ExtraAuth>() {
        @Override
        public ExtraAuth createFromParcel(Parcel source) {
            return new ExtraAuth(source);
        }

        @Override
        public ExtraAuth[] newArray(int size) {
            return new ExtraAuth[size];
        }
    };
}
