/*
 * One mall subcategory held in MyinfoMallClassify's list: ID, name and image strings, each
 * returned through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：商城子分类
 * <p>
 **/
public class MyinfoMallClassifySmall {

    private String id; //分类ID
    private String name; //分类名称
    private String img; //分类图片

    public String getId() {
        return Tools.getText(id);
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getImg() {
        return Tools.getText(img);
    }
}
