package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：商城搜索结果
 * <p>
 **/
public class InfoMallSearch {

    public static class GoodsBean {
        private String dbgd_id; //商品ID
        private String dbgd_name; //商品名称
        private String dbgd_price; //价格
        private String dbgd_sell_brokerage; //佣金
        private String dbgd_tbimage; //商品图片
        private String sellers_count; //在卖人数

        public String getDbgd_id() {
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_name() {
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public String getDbgd_sell_brokerage() {
            return dbgd_sell_brokerage;
        }

        public String getDbgd_tbimage() {
            return ToolsText.getText(dbgd_tbimage);
        }

        public String getSellers_count() {
            return ToolsText.getText(sellers_count);
        }
    }
}
