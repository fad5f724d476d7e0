/*
 * Holds a goods detail record: ids, prices, stock, counts, images, description, location,
 * specification and SKU data, follow state, service notes, share link and brokerage. Getters
 * differ in how they shape their value. Some return the raw field, some normalize it through
 * Tools.getText, and some add a display label. The JsonArray fields are handed back unparsed for
 * callers to read, and is_follow is turned into a boolean.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

import java.util.List;

//商品基础参数
public class MyinfoMallCommodityGoods {
    private String dbgd_id; //商品ID
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_seller_id;
    private String dbgd_old_price; //商品原价
    private String dbgd_price; //商品现价
    private int dbgd_num; //剩余库存
    private int goods_grounding; //是否已下架
    private String sold_num; //商品销量
    private String view_num; //商品浏览量
    private int collect_num; //商品收藏量
    private List<String> dbgd_images; //商品图片
    private String dbgd_content; //描述
    private String company_qq; //公司qq
    private String province; //所在地
    private JsonArray spec_text; //属性规格
    private JsonArray sku; //SKU 用于反查到价格
    private int is_follow; //判断是否已关注
    private JsonArray server; //选购服务说明
    private String share_url; //分享的Url
    private String brokerage_str; //佣金

    /**
     * Returned as the raw int, with no boolean conversion as is_follow gets.
     */
    public int getGoods_grounding() {
        return goods_grounding;
    }

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getDbgd_seller_id() {
        return dbgd_seller_id;
    }

    public String getDbgd_old_price() {
        return dbgd_old_price;
    }

    /**
     * Besides null and the empty string, the literal text "null" also counts as missing. For
     * example, "12.50" returns "12.50", while null or "null" return "0.01".
     */
    public String getDbgd_price() {
        // 无价格时按 0.01 显示
        return TextUtils.isEmpty(dbgd_price) || "null".equals(dbgd_price)
                ? "0.01"
                : "" + dbgd_price;
    }

    public int getDbgd_num() {
        return dbgd_num;
    }

    public String getSold_num() {
        // This is plain concatenation with no Tools.getText, so a null sold_num shows as
        // "销量：null". The same holds for view_num below.
        return "销量：" + sold_num;
    }

    public String getView_num() {
        return "浏览：" + view_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public String getDbgd_content() {
        return Tools.getText(dbgd_content);
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }

    public String getProvince() {
        return Tools.getText(province);
    }

    /**
     * Returned as stored, possibly null.
     */
    public List<String> getDbgd_images() {
        return dbgd_images;
    }

    public JsonArray getSpec_text() {
        return spec_text;
    }

    public JsonArray getSku() {
        return sku;
    }

    public boolean getIs_follow() {
        // Only 1 counts as followed; any other value gives false.
        return 1 == is_follow;
    }

    public JsonArray getServer() {
        return server;
    }

    public String getShare_url() {
        return Tools.getText(share_url);
    }

    public String getBrokerage_str() {
        return Tools.moneyNoSymbol(brokerage_str);
    }
}
