/*
 * Goods detail record combining product data, seller contact and location, follow flags, spec and
 * sku lists, and selection state for a purchase. Getters mostly pass text through
 * ToolsText.getText, replace missing lists with empty ones and turn int flags into booleans. The
 * two follow flags are written back as 1 or 0 by their setters. The selection fields at the end
 * start with defaults and change only through their setters.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

public class InfoMallGoodsInfo {

    private String share_url;

    private String dbgd_id;             //商品ID
    private String dbgd_seller_id;      //商户ID
    private ArrayList<String> dbgd_images;       //商品详情
    private String dbgd_name;           //商品名称
    private String dbgd_content;        //商品描述
    private String dbgd_old_price;      //商品原价
    private String dbgd_price;          //商品现价
    private String dbgd_profit;

    private String sold_num;            //已售数量

    private String company_name;        //商户名称

    private String huanxin_supplier_id; //环信账号
    private String supplier_phone;      //商户联系电话
    private String freight;             //邮费
    private String city;               //商户地址
    private String province;            //商户地址
    private String brokerage_str;       //佣金
    /**
     * 1 means followed; any other value reads as not followed.
     */
    private int is_follow;              //关注
    private int store_is_follow;
    /**
     * Kept as the raw int code; neither the getter nor the setter converts it.
     */
    private int goods_grounding;        //1上架2下架

    private String company_tbimages;    //商家图标

    private String company_qq;          //商户QQ

    private String dbgd_tbimage;        //商品主图

    private ArrayList<MyinfoMallCommoditySort> spec_text;

    private ArrayList<InfoMallGoodsService> server;

    private ArrayList<MyinfoMallCommodityCombine> sku;

    private int dbgd_num;               //库存

    public String getDbgd_profit() {
        // Returned raw, unlike most text getters here, which pass through ToolsText.getText.
        return dbgd_profit;
    }

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getShare_url() {
        return ToolsText.getText(share_url);
    }

    public ArrayList<String> getDbgd_images() {
        return null == dbgd_images ? new ArrayList<String>() : dbgd_images;
    }

    public String getDbgd_name() {
        return ToolsText.getText(dbgd_name);
    }

    public String getDbgd_price() {
        // An empty value and the literal text null both fall back to 0.00. A price of 19.9 is
        // returned unchanged as 19.9, with no currency sign, unlike the old price.
        if (TextUtils.isEmpty(dbgd_price) || "null".equals(dbgd_price)) {
            return "0.00";
        } else {
            return dbgd_price;
        }
    }

    public String getDbgd_old_price() {
        if (TextUtils.isEmpty(dbgd_old_price) || "null".equals(dbgd_old_price)) {
            // Same fallback as the current price, but this getter adds the currency sign, so 59
            // becomes ￥59 and an empty value becomes ￥0.00.
            return "￥0.00";
        } else {
            return "￥" + dbgd_old_price;
        }
    }

    public String getSold_num() {
        // There is no empty check: the label is joined with whatever sold_num holds.
        return "已售" + sold_num;
    }

    public String getFreight() {
        return ToolsText.getText(freight);
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCity() {
        return ToolsText.getText(city);
    }

    public String getBrokerage_str() {
        // Formatting is left to ToolsText.getMoney rather than getText.
        return ToolsText.getMoney(brokerage_str);
    }

    public ArrayList<InfoMallGoodsService> getServer() {
        return null == server ? new ArrayList<InfoMallGoodsService>() : server;
    }

    public String getDbgd_seller_id() {
        return dbgd_seller_id;
    }

    public String getCompany_tbimages() {
        return company_tbimages;
    }

    public String getCompany_name() {
        return ToolsText.getText(company_name);
    }

    public String getProvince() {
        return ToolsText.getText(province);
    }

    public boolean getStore_is_follow() {
        return 1 == store_is_follow;
    }

    public void setStore_is_follow(boolean store_is_follow) {
        // Stored as 1 or 0, so getStore_is_follow reads back the same boolean.
        this.store_is_follow = store_is_follow ? 1 : 0;
    }

    public String getDbgd_content() {
        return ToolsText.getText(dbgd_content);
    }

    public String getCompany_qq() {
        return ToolsText.getText(company_qq);
    }

    public String getHuanxin_supplier_id() {
        return ToolsText.getText(huanxin_supplier_id);
    }

    public String getSupplier_phone() {
        return ToolsText.getText(supplier_phone);
    }

    public boolean getIs_follow() {
        return 1 == is_follow;
    }

    public void setIsFollow(boolean flag) {
        this.is_follow = flag ? 1 : 0;
    }

    public int getGoods_grounding() {
        return goods_grounding;
    }

    public void setGoods_grounding(int mGoodsGrounding) {
        this.goods_grounding = mGoodsGrounding;
    }

    public String getDbgd_tbimage() {
        return ToolsText.getText(dbgd_tbimage);
    }

    public ArrayList<MyinfoMallCommoditySort> getSpec_text() {
        return null == spec_text ? new ArrayList<MyinfoMallCommoditySort>() : spec_text;
    }

    public ArrayList<MyinfoMallCommodityCombine> getSku() {
        return null == sku ? new ArrayList<MyinfoMallCommodityCombine>() : sku;
    }

    /**
     * Stock count as received; nothing here bounds numChoice against it.
     */
    public int getDbgd_num() {
        return dbgd_num;
    }

    /**
     * These three fields have setters and start at quantity 1, with an empty hint and empty
     * combination text.
     */
    private int    numChoice   = 1;        //选择数量
    private String buyHint     = "";       //提示
    private String strCombine  = "";       //组合

    public int getNumChoice() {
        return numChoice;
    }

    public void setNumChoice(int numChoice) {
        this.numChoice = numChoice;
    }

    public String getBuyHint() {
        return ToolsText.getText(buyHint);
    }

    public void setBuyHint(String buyHint) {
        this.buyHint = buyHint;
    }

    public String getStrCombine() {
        return ToolsText.getText(strCombine);
    }

    public void setStrCombine(String strCombine) {
        this.strCombine = strCombine;
    }

}
