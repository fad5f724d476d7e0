/*
 * Describes an invite poster style: a drawable resource plus the QR code's width, height, left
 * margin and top margin, each given relative to the poster.
 */
package com.velnemex.info;

/**
 * 用途：邀请码海报样式（二维码所在位置按百分比）
 * <p>
 **/
public class InfoInviteCode2 {

    private int imageId; //海报图片资源
    private float widthPercent; //二维码宽度
    private float heightPercent; //二维码高度
    private float leftMarginPercent; //二维码左边距
    private float topMarginPercent; //二维码上边距

    /**
     * All five values come only from this constructor and there are no setters, so a style cannot
     * change once built. No range check is done on the values.
     */
    public InfoInviteCode2(int imageId, float widthPercent, float heightPercent, float leftMarginPercent, float topMarginPercent) {
        this.imageId = imageId;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.leftMarginPercent = leftMarginPercent;
        this.topMarginPercent = topMarginPercent;
    }

    public int getImageId() {
        return imageId;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public float getLeftMarginPercent() {
        return leftMarginPercent;
    }

    public float getTopMarginPercent() {
        return topMarginPercent;
    }
}
