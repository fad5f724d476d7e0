/*
 * Coupon home page data: banners, navigation, headlines, activities and categories, each a list of
 * small beans. Every list getter returns a new empty list instead of null. InfoIndexGoodsList
 * extends this class so that a goods page can carry the same sections.
 */
package com.velnemex.info.coupon;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：淘宝优惠券首页
 * <p>
 **/
public class InfoIndexCoupon {

    private List<BannersBean> banners; //轮播图
    private List<CsmallBean> csmall; //导航
    private List<TtiaoBean> ttiao; //头条
    private List<ActivitiesBean> activities; //活动
    private List<CategoryBean> category; //分类

    public List<BannersBean> getBanners() {
        return null == banners ? new ArrayList<BannersBean>() : banners;
    }

    public List<CsmallBean> getCsmall() {
        return null == csmall ? new ArrayList<CsmallBean>() : csmall;
    }

    public List<TtiaoBean> getTtiao() {
        return null == ttiao ? new ArrayList<TtiaoBean>() : ttiao;
    }

    public List<ActivitiesBean> getActivities() {
        return null == activities ? new ArrayList<ActivitiesBean>() : activities;
    }

    public List<CategoryBean> getCategory() {
        return null == category ? new ArrayList<CategoryBean>() : category;
    }

    /**
     * Nested category entry; its id getter passes "0" to ToolsText.getText along with the field,
     * while title uses the one-argument form.
     */
    public static class CategoryBean {
        private String id; //分类ID（数字）
        private String title; //分类名称

        public String getId() {
            return ToolsText.getText(id, "0");
        }

        public String getTitle() {
            return ToolsText.getText(title);
        }
    }
}
