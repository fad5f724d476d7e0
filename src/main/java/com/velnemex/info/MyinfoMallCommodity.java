/*
 * Product detail response: the freight note is read through Tools.getText, while goods and
 * comment_list stay as Gson JsonObject trees, returned unchanged and null when unset.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;
import com.velnemex.utils.Tools;

/**
 * 用途：商品详情（goods、comment_list再次解析）
 * <p>
 **/
public class MyinfoMallCommodity {

    private String ft_name; //运费说明
    private JsonObject goods; //商品信息
    private JsonObject comment_list; //评论概要

    public String getFt_name() {
        return Tools.getText(ft_name);
    }

    public JsonObject getGoods() {
        return goods;
    }

    public JsonObject getComment_list() {
        return comment_list;
    }
}
