/*
 * One store in search results: ID, avatar, nickname and score, all strings read through
 * Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：搜索店铺
 * <p>
 **/
public class MyinfoMallSearchStore {

    private String store_id; //店铺ID
    private String user_tbimage; //店铺头像
    private String user_nickname; //店铺名称
    private String store_score; //店铺评分

    public String getStore_id() {
        return Tools.getText(store_id);
    }

    public String getUser_tbimage() {
        return Tools.getText(user_tbimage);
    }

    public String getUser_nickname() {
        return Tools.getText(user_nickname);
    }

    /**
     * The score stays a string; callers parse it before comparing or sorting.
     */
    public String getStore_score() {
        return Tools.getText(store_score);
    }
}
