/*
 * Describes a mall search result that holds a goods type adding a commission field to
 * MyInfoSourceIndexGoods.
 */
package com.velnemex.info;

/**
 * 用途：商城搜索结果
 * <p>
 **/
public class InfoMallSearch {

    // 其余字段同 MyInfoSourceIndexGoods，佣金字段名为 dbgd_sell_brokerage
    public static class GoodsBean extends MyInfoSourceIndexGoods {
        private String dbgd_sell_brokerage; //佣金

        public String getDbgd_sell_brokerage() {
            // The commission is returned as stored, without ToolsText.getText.
            return dbgd_sell_brokerage;
        }
    }
}
