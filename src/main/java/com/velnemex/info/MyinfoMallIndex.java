/*
 * Groups the item types of the mall home page as four static nested classes; the outer class has
 * no fields. Tab entries have setters, while banner, menu and list entries only expose string
 * getters through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：商城首页（tabs、banners、menu、recommendation.list 由 MallShopPostModel 分别解析）
 * <p>
 **/
public class MyinfoMallIndex {

    public static class TabsBean {
        private String tab_text; //标签名称
        private String tab_link; //标签网页地址（推荐标签为空）

        public String getTab_text() {
            return Tools.getText(tab_text);
        }

        /**
         * The setters let callers create or change tabs in code.
         */
        public void setTab_text(String tab_text) {
            this.tab_text = tab_text;
        }

        /**
         * Unlike getTab_text, returns the raw field, so a tab with no page passes its null or
         * empty link to the caller unchanged.
         */
        public String getTab_link() {
            return tab_link;
        }

        public void setTab_link(String tab_link) {
            this.tab_link = tab_link;
        }
    }

    public static class BannersBean {
        private String image; //图片地址
        private String link; //链接地址（含dbgd_id=）

        public String getImage() {
            return Tools.getText(image);
        }

        /**
         * The link is returned whole; any dbgd_id value inside it has to be extracted by the
         * caller.
         */
        public String getLink() {
            return Tools.getText(link);
        }
    }

    public static class MenuBean {
        private String ico; //图标
        private String link; //链接地址

        public String getIco() {
            return Tools.getText(ico);
        }

        public String getLink() {
            return Tools.getText(link);
        }
    }

    public static class ListBean {
        private String name; //商品名称
        private String image; //商品图片
        private String link; //链接地址（含dbgd_id=）

        public String getName() {
            return Tools.getText(name);
        }

        public String getImage() {
            return Tools.getText(image);
        }

        public String getLink() {
            return Tools.getText(link);
        }
    }
}
