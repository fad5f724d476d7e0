/*
 * One supply category tile: image address, type code and ID, all strings returned through
 * Tools.getText; the type is not interpreted here.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：货源分类
 * <p>
 **/
public class MyInfoSourceIndexCates {

    private String url; //分类图片
    private String ctype; //big : 大图
    private String cid; //分类ID

    public String getUrl() {
        return Tools.getText(url);
    }

    public String getCtype() {
        return Tools.getText(ctype);
    }

    public String getCid() {
        return Tools.getText(cid);
    }
}
