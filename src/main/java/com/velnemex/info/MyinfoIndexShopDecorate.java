/*
 * One shop decoration image with an int ID and an address; both have setters, and the address is
 * read through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：店铺装修图片
 * <p>
 **/
public class MyinfoIndexShopDecorate {

    private int id; //图片ID
    private String url; //图片地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return Tools.getText(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
