/*
 * One sort option title for the source list, read through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：货源排序
 * <p>
 **/
public class MyinfoSourceIndexOrders {

    private String title; //排序名称

    public String getTitle() {
        return Tools.getText(title);
    }
}
