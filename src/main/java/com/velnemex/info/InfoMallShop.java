/*
 * Describes the mall home goods list; each item carries an id, a home image, a name, the current
 * and old prices, the profit and a share link.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：商城首页商品
 * <p>
 **/
public class InfoMallShop {

    private List<GoodsBean> goods; //商品列表

    public List<GoodsBean> getGoods() {
        // A null goods list is returned as a new empty list, so a missing list reads as zero
        // items.
        return null == goods ? new ArrayList<GoodsBean>() : goods;
    }

    public static class GoodsBean {
        /**
         * The item class is static nested, so items need no enclosing InfoMallShop instance.
         */
        private String dbgd_id; //商品ID
        private String dbgd_index_image; //首页图片
        private String dbgd_name; //商品名称
        private String dbgd_price; //现价
        private String dbgd_old_price; //原价
        private String dbgd_profit; //利润
        private String share_url; //分享链接

        public String getDbgd_id() {
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_index_image() {
            return ToolsText.getText(dbgd_index_image);
        }

        public String getDbgd_name() {
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price() {
            return ToolsText.getText(dbgd_price);
        }

        public String getDbgd_old_price() {
            return ToolsText.getText(dbgd_old_price);
        }

        public String getDbgd_profit() {
            // Profit is the one field returned as stored, so it can be null, whereas the other
            // getters go through ToolsText.getText.
            return dbgd_profit;
        }

        public String getShare_url() {
            return ToolsText.getText(share_url);
        }
    }
}
