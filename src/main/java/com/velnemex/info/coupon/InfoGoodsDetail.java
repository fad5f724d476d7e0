/*
 * Detail of one coupon product: images, title, prices, sales, coupon value and time window, shop
 * title and two links. Every string goes through ToolsText.getText, and coupon_value is the only
 * one given "0.00" as a second argument. getImages never returns null.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：淘宝优惠券商品详情
 * <p>
 **/
public class InfoGoodsDetail {

    private List<String> images; //商品图片
    private String title; //商品名称
    private String final_price; //券后价
    private String old_price; //原价
    private String volume; //销量
    private String coupon_value; //优惠券面值（如 10.00）
    private String coupon_start_time; //优惠券开始时间
    private String coupon_end_time; //优惠券结束时间
    private String shop_title; //店铺名称
    private String content; //商品详情地址
    private String coupon_url; //领券地址

    public List<String> getImages() {
        // When images is null, a fresh empty list is built on each call and not stored back, so
        // adding to it leaves this object unchanged.
        return null == images ? new ArrayList<String>() : images;
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getFinal_price() {
        return ToolsText.getText(final_price);
    }

    public String getOld_price() {
        return ToolsText.getText(old_price);
    }

    public String getVolume() {
        return ToolsText.getText(volume);
    }

    public String getCoupon_value() {
        return ToolsText.getText(coupon_value, "0.00");
    }

    public String getCoupon_start_time() {
        return ToolsText.getText(coupon_start_time);
    }

    public String getCoupon_end_time() {
        return ToolsText.getText(coupon_end_time);
    }

    public String getShop_title() {
        return ToolsText.getText(shop_title);
    }

    public String getContent() {
        return ToolsText.getText(content);
    }

    public String getCoupon_url() {
        return ToolsText.getText(coupon_url);
    }
}
