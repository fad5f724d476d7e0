/*
 * Carries a cart item's spec and sku arrays as raw Gson JsonArray values for callers to parse
 * again, along with its image and stock count.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 用途：购物车商品规格（spec_text、sku再次解析）
 * <p>
 **/
public class MyinfoMallSpcartCombine {

    private JsonArray spec_text; //规格
    private JsonArray sku; //组合
    private String tbimage; //商品图片
    private int good_num; //库存

    public JsonArray getSpec_text() {
        return spec_text;
    }

    public JsonArray getSku() {
        return sku;
    }

    /**
     * Only the image goes through Tools.getText; both arrays are returned exactly as stored.
     */
    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public int getGood_num() {
        return good_num;
    }
}
