/*
 * Describes the home page payload: an alert, banners, a floating ad, the unread count, function
 * buttons and recommendations.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：首页数据
 * <p>
 **/
public class InfoIndex5 {

    private int alert_flag; //1 : 弹窗提示
    private String alert_msg; //弹窗内容
    private List<InfoIndex5Banner> banner_img; //轮播图
    private InfoIndex5Float floatad; //浮动广告
    private int unread_num; //未读消息数
    private List<InfoIndex5Buttons> buttons; //功能按钮
    private List<InfoIndex5Recom> recom; //推荐

    /**
     * Turns the integer flag into a boolean, so only 1 shows the alert; 0, 2 or a missing value
     * all give false.
     */
    public boolean getAlert_flag() {
        return 1 == alert_flag;
    }

    public String getAlert_msg() {
        return ToolsText.getText(alert_msg);
    }

    public List<InfoIndex5Banner> getBanner_img() {
        // A null list comes back as a new empty list, so callers can iterate without a null check;
        // adding to that list does not change this object.
        return null == banner_img ? new ArrayList<InfoIndex5Banner>() : banner_img;
    }

    public InfoIndex5Float getFloatad() {
        // Unlike the lists, the floating ad is returned as stored and may be null.
        return floatad;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public List<InfoIndex5Buttons> getButtons() {
        return null == buttons ? new ArrayList<InfoIndex5Buttons>() : buttons;
    }

    public List<InfoIndex5Recom> getRecom() {
        return null == recom ? new ArrayList<InfoIndex5Recom>() : recom;
    }
}
