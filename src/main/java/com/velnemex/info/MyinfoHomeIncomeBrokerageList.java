/*
 * Commission record for an agent sale holding a status code, amount, number, confirmation time and
 * the sold goods as a raw JsonArray. A nested GoodsList type formats one goods entry for display.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeIncomeBrokerageList {

    private String username;//代理用户名
    private int status;
    private String brokerage;
    private String number;
    private long time;//确认时间
    private JsonArray goodsList;

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        // Only 1 reads as unconfirmed; every other value reads as confirmed.
        return 1 == status ? "未确认" : "已确认";
    }

    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getTime() {
        return ToolsTime.getTime2SH(time);
    }

    public JsonArray getGoodsList() {
        return goodsList;
    }

    public String getBrokerage() {
        return brokerage;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing instance. Its getters add fixed
     * price and quantity formatting.
     */
    public class GoodsList {

        private String image;//商品图
        private String goodsame;//商品名称
        private String des;//商品规格
        private String num;//商品数量
        private String price;//商品单价

        public String getImage() {
            return ToolsText.getImageUrl(image);
        }

        public String getGoodsame() {
            return ToolsText.getText(goodsame);
        }

        public String getDes() {
            return ToolsText.getText(des);
        }

        public String getPrice() {
            return !TextUtils.isEmpty(price) ? ("￥" + price + "元") : "";
        }

        public String getNum() {
            // Empty or the literal null gives x1; otherwise the count gets an x prefix, e.g. 2
            // gives x2.
            return !TextUtils.isEmpty(num) ? ("null".equals(num) ? "x1" :  "x" + num) : "x1";
        }
    }

}
