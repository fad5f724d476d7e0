/*
 * A coupon home banner with its image and link type, both strings read through ToolsText.getText.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：优惠券首页轮播图
 * <p>
 **/
public class BannersBean {

    private String imgUrl; //图片地址
    private String linkType; //链接类型

    public String getImgUrl() {
        return ToolsText.getText(imgUrl);
    }

    public String getLinkType() {
        return ToolsText.getText(linkType);
    }
}
