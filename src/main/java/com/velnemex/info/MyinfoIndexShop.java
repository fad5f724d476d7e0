/*
 * Holds the data for a shop's index page: store details, a notice, a QR code value and two goods
 * lists. Text getters pass each raw field through ToolsText.getText before returning it.
 * getStore_info lazily creates an empty StoreInfo, so it never returns null. The two goods lists
 * are returned exactly as stored and can be null. The three inner classes are non-static, so
 * creating one directly needs an enclosing MyinfoIndexShop instance.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

public class MyinfoIndexShop {
    private StoreInfo store_info;
    private String store_notice;
    private String qr_code;
    private ArrayList<GoodsHead> goods_head;
    private ArrayList<Goods> goods;

    public StoreInfo getStore_info() {
        // The new StoreInfo is stored in the field, so later calls return the same object. Its
        // fields stay null until set, so its getters return whatever ToolsText.getText gives for
        // null.
        if (store_info == null) {
            store_info = new StoreInfo();
        }
        return store_info;
    }

    public String getStore_notice() {
        return ToolsText.getText(store_notice);
    }

    public String getQr_code() {
        return ToolsText.getText(qr_code);
    }

    public ArrayList<GoodsHead> getGoods_head() {
        // There is no empty-list fallback here, unlike StoreInfo.getImageS, so callers must check
        // for null.
        return goods_head;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public class StoreInfo {
        private String name;
        private String tbimage;
        private ArrayList<String> images;
        private String share;
        private String share_title;
        private String share_des;

        public String getName() {
            return ToolsText.getText(name);
        }

        /**
         * Reads the single tbimage field, not the images list.
         */
        public String getImage() {
            return ToolsText.getText(tbimage);
        }

        public ArrayList<String> getImageS() {
            // A missing list yields a fresh empty list that is not stored, so anything added to it
            // is lost on the next call.
            return images == null ? new ArrayList<String>() : images;
        }

        public String getShare(){
            return ToolsText.getText(share);
        }

        public String getShare_title(){
            return ToolsText.getText(share_title);
        }

        public String getShare_des(){
            return ToolsText.getText(share_des);
        }
    }

    /**
     * Carries the same fields as Goods plus a sold count.
     */
    public class GoodsHead {
        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_price;
        private String dbgd_sold_num;
        private String dbgd_tbimage;

        public String getDbgd_tbimage(){
            return ToolsText.getText(dbgd_tbimage);
        }

        public String getDbgd_id(){
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_name(){
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price(){
            return ToolsText.getText(dbgd_price);
        }

        public String getDbgd_sold_num(){
            return ToolsText.getText(dbgd_sold_num);
        }
    }

    /**
     * Matches GoodsHead minus dbgd_sold_num; every getter normalizes through ToolsText.getText.
     */
    public class Goods{
        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_price;
        private String dbgd_tbimage;

        public String getDbgd_id(){
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_name(){
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price(){
            return ToolsText.getText(dbgd_price);
        }

        public String getDbgd_tbimage(){
            return ToolsText.getText(dbgd_tbimage);
        }
    }
}
