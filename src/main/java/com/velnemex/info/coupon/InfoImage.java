/*
 * A share image and whether it is selected; the url is fixed at construction and read through
 * ToolsText.getText, while check can be changed with setCheck.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：分享图片（单选）
 * <p>
 **/
public class InfoImage {

    private String imageUrl; //图片地址
    private boolean check; //是否选中

    public InfoImage(String imageUrl, boolean check) {
        this.imageUrl = imageUrl;
        this.check = check;
    }

    public String getImageUrl() {
        return ToolsText.getText(imageUrl);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
