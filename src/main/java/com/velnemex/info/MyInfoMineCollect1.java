/*
 * One favourited product: ID, image, price and name, all strings read through Tools.getText; the
 * price is not parsed or formatted here.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：收藏的商品
 * <p>
 **/
public class MyInfoMineCollect1 {

    private String id; //商品ID
    private String image; //商品图片
    private String price; //价格
    private String name; //商品名称

    public String getId() {
        return Tools.getText(id);
    }

    public String getImage() {
        return Tools.getText(image);
    }

    public String getPrice() {
        return Tools.getText(price);
    }

    public String getName() {
        return Tools.getText(name);
    }
}
