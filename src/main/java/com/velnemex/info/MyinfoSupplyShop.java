/*
 * Supplier store page data: name, fan count, favorite state, links, image, story, company text and
 * goods. Strings pass through Tools.getText, collected is turned into a boolean, and goods stays a
 * raw JsonArray for the caller to parse.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 用途：供应商店铺（goods再次解析）
 * <p>
 **/
public class MyinfoSupplyShop {

    private String name; //店铺名称
    private String fans; //粉丝数
    private int collected; //1 : 已收藏
    private String goodsurl; //商品链接
    private String image; //店铺图片
    private String story; //品牌故事
    private String company; //公司介绍
    private String share; //分享链接
    private JsonArray goods; //商品

    public String getName() {
        return Tools.getText(name);
    }

    public String getFans() {
        return Tools.getText(fans);
    }

    public boolean getCollected() {
        // Only the value 1 reads as collected; 0 or any other value gives false.
        return 1 == collected;
    }

    public String getGoodsurl() {
        return Tools.getText(goodsurl);
    }

    public String getImage() {
        return Tools.getText(image);
    }

    public String getStory() {
        return Tools.getText(story);
    }

    public String getCompany() {
        return Tools.getText(company);
    }

    public String getShare() {
        return Tools.getText(share);
    }

    public JsonArray getGoods() {
        return goods;
    }
}
