/*
 * One cart group per store: store ID and name, its cart items, and a local mode value that tracks
 * the editing state.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 用途：购物车（按店铺）
 * <p>
 **/
public class MyinfoMallSpcart {

    private String store_id; //店铺ID
    private String store_name; //店铺名称
    private ArrayList<MyinfoMallSpcartCommodity> good; //商品
    private int mode; //编辑状态（本地）0 : 正常 1 : 编辑 2 : 全部编辑

    public String getStore_id() {
        return Tools.getText(store_id);
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    /**
     * A null list becomes a fresh empty list that is not stored, so items added to it are lost.
     */
    public ArrayList<MyinfoMallSpcartCommodity> getGood() {
        return null == good ? new ArrayList<MyinfoMallSpcartCommodity>() : good;
    }

    public int getMode() {
        return mode;
    }

    /**
     * No range check; values outside 0 to 2 are stored as given.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
