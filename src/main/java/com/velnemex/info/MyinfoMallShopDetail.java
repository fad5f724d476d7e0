/*
 * Shop header data: name, avatar, follower count, follow state, banner images and share text, with
 * the follow flag exposed as a boolean and the image list never returned as null.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 用途：商铺信息
 * <p>
 **/
public class MyinfoMallShopDetail {

    private String name; //商铺名称
    private String tbimage; //商铺头像
    private String follow_num; //粉丝数
    private int is_follow; //1 : 已关注
    private ArrayList<String> images; //轮播图
    private String share_url; //分享链接
    private String share_title; //分享标题
    private String share_desc; //分享描述

    public String getName() {
        return Tools.getText(name);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    /**
     * Uses Tools.getInt0 rather than Tools.getText, though the result is still a String.
     */
    public String getFollow_num() {
        return Tools.getInt0(follow_num);
    }

    /**
     * True only for 1; 0 or any other value means not followed.
     */
    public boolean getIs_follow() {
        return 1 == is_follow;
    }

    public ArrayList<String> getImages() {
        return null == images ? new ArrayList<String>() : images;
    }

    public String getShare_url() {
        return Tools.getText(share_url);
    }

    public String getShare_title() {
        return Tools.getText(share_title);
    }

    public String getShare_desc() {
        return Tools.getText(share_desc);
    }
}
