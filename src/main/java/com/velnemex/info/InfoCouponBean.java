/*
 * Describes a coupon usable on an order, exposing its id and discount value through
 * ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：订单可用优惠券
 * <p>
 **/
public class InfoCouponBean {

    private String coupon_id; //优惠券ID
    private String coupon_value; //优惠金额

    public String getCoupon_id() {
        return ToolsText.getText(coupon_id);
    }

    public String getCoupon_value() {
        return ToolsText.getText(coupon_value);
    }
}
