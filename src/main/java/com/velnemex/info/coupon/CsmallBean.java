/*
 * A coupon home navigation entry, a title and an icon, both read through ToolsText.getText.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：优惠券首页导航
 * <p>
 **/
public class CsmallBean {

    private String title; //名称（搜索关键字）
    private String imgUrl; //图标

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getImgUrl() {
        return ToolsText.getText(imgUrl);
    }
}
