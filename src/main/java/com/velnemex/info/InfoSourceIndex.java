/*
 * Groups the item types of the supply home page as static nested classes; the outer class has no
 * fields of its own. BannersBean and CategoriesBean carry string fields read through
 * ToolsText.getText, while GoodsSectionsBean nests three product types built on
 * MyInfoSourceIndexGoods.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：货源首页（banners、categories、goods_sections 由 StoreBasePostModel 分别解析；商品字段同 MyInfoSourceIndexGoods）
 * <p>
 **/
public class InfoSourceIndex {

    public static class BannersBean {
        private String url; //图片地址
        private String link; //链接地址

        public String getUrl() {
            return ToolsText.getText(url);
        }

        public String getLink() {
            return ToolsText.getText(link);
        }
    }

    public static class CategoriesBean {
        private String title; //分类名称
        private String url; //分类图片
        private String ctype; //分类类型
        private String cid; //分类ID

        public String getTitle() {
            return ToolsText.getText(title);
        }

        public String getUrl() {
            return ToolsText.getText(url);
        }

        public String getCtype() {
            return ToolsText.getText(ctype);
        }

        public String getCid() {
            return ToolsText.getText(cid);
        }
    }

    public static class GoodsSectionsBean {

        /**
         * GoodsBean and GoodsBeanX add nothing to MyInfoSourceIndexGoods; they only give each
         * section its own type.
         */
        public static class SellersCountBean {
            public static class GoodsBean extends MyInfoSourceIndexGoods {
            }
        }

        public static class NewBean {
            public static class GoodsBeanX extends MyInfoSourceIndexGoods {
            }
        }

        public static class BrokerageBean {
            public static class GoodsBeanXX extends MyInfoSourceIndexGoods {
                private String dbgd_old_price; //市场价

                /**
                 * Returns the raw field without ToolsText.getText, so it is null when unset.
                 */
                public String getDbgd_old_price() {
                    return dbgd_old_price;
                }
            }
        }
    }
}
