/*
 * Mutable holder for fields read from an ID card or bank card, plus the captured photo. All string
 * fields start as "", so callers can test them with isEmpty without null checks. The bitmap starts
 * as null.
 */
package com.tordalor.liveness.sample.wannoo;

import android.graphics.Bitmap;

/**
 * 用途：证件拍照识别结果（身份证正面：姓名、号码；背面：有效期限；银行卡：卡号、银行）
 * <p>
 **/
public class OcrInfo {

    /**
     * Set only through setBitmap. While this object is referenced, the bitmap's pixel memory stays
     * reachable.
     */
    private Bitmap bitmap; //证件照片
    private String userName = ""; //姓名
    private String userNum = ""; //身份证号
    private String userPeriod = ""; //有效期限
    private String bankNum = ""; //银行卡号
    private String bankName = ""; //银行名称

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getUserPeriod() {
        return userPeriod;
    }

    public void setUserPeriod(String userPeriod) {
        this.userPeriod = userPeriod;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
