/*
 * A coupon home activity picture and its link target, both read through ToolsText.getText.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：优惠券首页活动图
 * <p>
 **/
public class ActivitiesBean {

    private String imgUrl; //图片地址
    private String linkUrl; //链接地址

    public String getImgUrl() {
        return ToolsText.getText(imgUrl);
    }

    public String getLinkUrl() {
        return ToolsText.getText(linkUrl);
    }
}
