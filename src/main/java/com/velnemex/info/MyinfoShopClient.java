/*
 * One customer of a store: id, name, phone, spending and three order counts. The id and the counts
 * are plain ints returned unchanged, while name, phone and income go through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：店铺客户
 * <p>
 **/
public class MyinfoShopClient {

    private int id; //客户ID
    private String name; //姓名
    private String phone; //手机号
    private int order1; //待付款
    private int order2; //待收货
    private int order3; //已完成
    private String income; //消费金额

    public int getId() {
        return id;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public int getOrder1() {
        return order1;
    }

    public int getOrder2() {
        return order2;
    }

    public int getOrder3() {
        return order3;
    }

    public String getIncome() {
        return Tools.getText(income);
    }
}
