/*
 * Holds one coupon-home headline, whose title is read through ToolsText.getText.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：优惠券首页头条
 * <p>
 **/
public class TtiaoBean {

    private String title; //标题

    public String getTitle() {
        return ToolsText.getText(title);
    }
}
