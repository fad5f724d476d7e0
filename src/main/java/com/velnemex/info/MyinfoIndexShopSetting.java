/*
 * Holds the editable settings of a store: avatar, banners, name, phone, notice, address parts and
 * a notice push flag. Strings come back through Tools.getText, the banner list falls back to an
 * empty list, and the region ids are returned as raw ints. The notice flag is turned into a
 * boolean.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoIndexShopSetting {
    private String store_tbimage; //当前店铺头像
    private ArrayList<MyinfoIndexShopSettingBanner> store_images; //店铺banner
    private String store_name; //店铺名称
    private String store_phone; //手机号
    private String store_notice; //信息公告
    private String store_addr; //详细地址
    private int store_province_id; //省id
    private int store_city_id; //市id
    private int store_prefecture_id; //区/县id
    private String store_address; //省市区
    private int store_notice_flag; // 默认0  1推送  0不推送

    public String getStore_tbimage() {
        return Tools.getText(store_tbimage);
    }

    public ArrayList<MyinfoIndexShopSettingBanner> getStore_images() {
        // When store_images is null a new empty list is returned but not kept, so edits to it do
        // not reach this object.
        return store_images == null ? new ArrayList<MyinfoIndexShopSettingBanner>() : store_images;
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    public String getStore_phone() {
        return Tools.getText(store_phone);
    }

    public String getStore_notice() {
        return Tools.getText(store_notice);
    }

    public String getStore_addr() {
        return Tools.getText(store_addr);
    }

    /**
     * Region ids are plain ints and read 0 when never set.
     */
    public int getStore_province_id() {
        return store_province_id;
    }

    public int getStore_city_id() {
        return store_city_id;
    }

    public int getStore_prefecture_id() {
        return store_prefecture_id;
    }

    public String getStore_address(){
        return Tools.getText(store_address);
    }

    /**
     * Only the value 1 gives true; 0 and any other number, such as 2, give false.
     */
    public boolean getStore_notice_flag() {
        return 1 == store_notice_flag;
    }
}
