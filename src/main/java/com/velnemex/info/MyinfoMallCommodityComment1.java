/*
 * Comment summary for a product page: an int comment count plus the first comment as a nested
 * commentFirst object, whose string fields pass through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 用途：商品详情评论概要
 * <p>
 **/
public class MyinfoMallCommodityComment1 {

    private int comment_num; //评论数
    private commentFirst comment_first; //第一条评论

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Returned as-is, so it is null when the field was never set; check before reading its values.
     */
    public commentFirst getComment_first() {
        return comment_first;
    }

    public static class commentFirst {
        private String user_headimgurl; //头像
        private String user_nickname; //昵称
        private String gdc_contents; //评论内容
        private String gdc_create_time; //评论时间
        private String gdc_goods_sku_id; //所选规格
        private ArrayList<String> gdc_images; //评论图片

        public String getUser_headimgurl() {
            return Tools.getText(user_headimgurl);
        }

        public String getUser_nickname() {
            return Tools.getText(user_nickname);
        }

        public String getGdc_contents() {
            return Tools.getText(gdc_contents);
        }

        public String getGdc_create_time() {
            return Tools.getText(gdc_create_time);
        }

        public String getGdc_goods_sku_id() {
            return Tools.getText(gdc_goods_sku_id);
        }

        /**
         * A null image list becomes a new empty list on each call, not stored, so a comment
         * without images can be looped over directly.
         */
        public ArrayList<String> getGdc_images() {
            return null == gdc_images ? new ArrayList<String>() : gdc_images;
        }
    }
}
