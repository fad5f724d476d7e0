/*
 * Holds one cart item that is no longer valid, with its cart id, image, name and spec; every
 * getter returns its field passed through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：购物车失效商品
 * <p>
 **/
public class MyinfoMallSpcartLose {

    private String cart_id; //购物车ID
    private String tbimage; //商品图片
    private String good_name; //商品名称
    private String spec; //组合名称

    public String getCart_id() {
        return Tools.getText(cart_id);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public String getGood_name() {
        return Tools.getText(good_name);
    }

    public String getSpec() {
        return Tools.getText(spec);
    }
}
