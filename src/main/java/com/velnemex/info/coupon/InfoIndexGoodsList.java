/*
 * Coupon product list page, made of the inherited home sections plus glist, the products as
 * GlistBean entries. getGlist never returns null. Each GlistBean getter reads its string through
 * ToolsText.getText, and coupon_value is given "0.00" as a second argument.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：淘宝优惠券商品列表（第一页带首页的 banners、csmall、ttiao、activities）
 * <p>
 **/
public class InfoIndexGoodsList extends InfoIndexCoupon {

    private List<GlistBean> glist; //商品

    public List<GlistBean> getGlist() {
        // The empty list is built on each call and not kept, so adding to it does not change this
        // object.
        return null == glist ? new ArrayList<GlistBean>() : glist;
    }

    /**
     * One product card; rate_price is read regardless of rate_price_show, so callers check the
     * flag themselves before showing it.
     */
    public static class GlistBean {
        private String id; //商品ID
        private String pict_url; //商品图片
        private String title; //商品名称
        private String old_price; //现价
        private String volume; //销量
        private String final_price; //券后价
        private String coupon_value; //优惠券面值（如 10.00）
        private boolean rate_price_show; //是否显示预估奖励
        private String rate_price; //预估奖励

        public String getId() {
            return ToolsText.getText(id);
        }

        public String getPict_url() {
            return ToolsText.getText(pict_url);
        }

        public String getTitle() {
            return ToolsText.getText(title);
        }

        public String getOld_price() {
            return ToolsText.getText(old_price);
        }

        public String getVolume() {
            return ToolsText.getText(volume);
        }

        public String getFinal_price() {
            return ToolsText.getText(final_price);
        }

        public String getCoupon_value() {
            return ToolsText.getText(coupon_value, "0.00");
        }

        public boolean isRate_price_show() {
            return rate_price_show;
        }

        public String getRate_price() {
            return ToolsText.getText(rate_price);
        }
    }
}
