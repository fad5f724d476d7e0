/*
 * Holds a shop's category list and product list; both getters swap a null list for a fresh empty
 * ArrayList, so callers can iterate without a null check.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：商铺分类商品
 * <p>
 **/
public class MyInfoCategoryGoods {

    private List<CategorisBean> categoris; //分类
    private List<GoodsListBean> goods_list; //商品

    /**
     * The empty list is new on each call and not stored, so items added to it are lost.
     */
    public List<CategorisBean> getCategoris() {
        return null == categoris ? new ArrayList<CategorisBean>() : categoris;
    }

    public List<GoodsListBean> getGoods_list() {
        return null == goods_list ? new ArrayList<GoodsListBean>() : goods_list;
    }

    public static class CategorisBean {
        private String cid; //分类ID
        private String cname; //分类名称

        public String getCid() {
            return Tools.getText(cid);
        }

        public String getCname() {
            return Tools.getText(cname);
        }
    }

    // 字段同 MyinfoMallShopNew
    public static class GoodsListBean extends MyinfoMallShopNew {
    }
}
