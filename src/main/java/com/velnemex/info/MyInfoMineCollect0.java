/*
 * One favourited shop: ID, avatar image and nickname, kept as strings and returned through
 * Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：收藏的店铺
 * <p>
 **/
public class MyInfoMineCollect0 {

    private String user_id; //店铺ID
    private String user_tbimage; //店铺头像
    private String user_nickname; //店铺名称

    public String getUser_id() {
        return Tools.getText(user_id);
    }

    public String getUser_tbimage() {
        return Tools.getText(user_tbimage);
    }

    public String getUser_nickname() {
        return Tools.getText(user_nickname);
    }
}
