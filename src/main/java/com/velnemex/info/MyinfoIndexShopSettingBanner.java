package com.velnemex.info;

/**
 * 用途：店铺设置轮播图
 * <p>
 **/
public class MyinfoIndexShopSettingBanner {
}
